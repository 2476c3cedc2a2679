/*
 * Routes each accepted value, by an integer selector fixed at construction, to one of many
 * unrelated screen reactions, casting the stored target and the value to the types that branch
 * needs. Every branch acts on its target through side effects: it completes a deferred result,
 * resets list or button state after a fetch, animates a footer, starts onboarding strategies or
 * issues a members request. Branches 11, 12 and 13 plus the fallback hand follow-up work to
 * ForwardingConsumer, DispatchingAction or ActionDispatch objects built with their own integer
 * codes.
 */
package app.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.R
import app.dispatch11.ActionDispatch
import com.syrino.android.app.component.button.ButtonModel
import app.dispatch.DispatchingAction
import app.dispatch.ForwardingConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalFragmentModel
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.profile.screens.SSOProfileDialog
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil

import kotlinx.coroutines.CompletableDeferred

import java.io.Serializable

/**
 * Shared consumer behind several screen callbacks: [selector] picks the handler, [target] is the object it acts on.
 */
class DispatchConsumer(
    @JvmField val target: Any?,
    @JvmField val selector: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Exactly one branch runs per call and nothing is returned, so callers see a result only
     * through changes to the target or to objects it reaches.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {
        // Selectors 0 and 2 to 13 each expect their own target and value types. Any other selector,
        // negative ones included, falls through to the SettingsBillingFragment branch. A
        // mismatched pair fails with a ClassCastException.
        when (selector) {
            0 -> {
                // The deferred is completed with a Failure wrapping the error, so a coroutine
                // awaiting it resumes with a failure value rather than an exception; if it was
                // already completed, complete returns false and the first result stays.
                val deferred = target as CompletableDeferred<SimpleResult<Any?, Any?>>
                val error = value as CommandError
                deferred.complete(SimpleResult.Failure<Any?, Any?>(error))
            }
            2 -> {
                val fragment = target as ConversationListFragment
                // The value is not read here; the term currently held by the fragment's search bar
                // model is pushed into the shared Conversations state.
                Conversations.setSearchTerm(fragment.searchBarComponent.model.searchTerm)
            }
            3 -> {
                val component = target as ComposerToolbarComponent
                val optional = value as MNOptional<*>
                // The optional may hold null, and then nothing happens; otherwise the file goes to
                // the model's onImagePicked callback, and only if that callback is set.
                val file = optional.value as LocalFileInfo?
                if (file != null) {
                    val onImagePicked = (component.model as ComposerToolbarComponentModel).onImagePicked
                    onImagePicked?.accept(file)
                }
            }
            4 -> {
                val fragment = target as TableOfContentsFragment
                val error = value as CommandError
                DialogUtil.showError(error)
                // Stopping the refresh indicator and marking the model idle after the error dialog
                // leaves the contents ready for another refresh.
                fragment.composite.setIsRefreshing(false)
                (fragment.composite.model as TableOfContentsModel).markIdle()
            }
            5 -> {
                // The value is not read; this branch brings the attendee list back in line with
                // the current speaker selection.
                val fragment = target as InviteSpeakerFragment
                // Re-select every attendee that already holds a speaker slot
                fragment.attendees.forEachIndexed { index, attendee ->
                    if (fragment.selectedPresence.any { attendee.attendeeId == it.id }) {
                        // For example, if selectedPresence holds ids 4 and 7, every attendee whose
                        // attendeeId is 4 or 7 is selected at its index.
                        fragment.attendees.selectMemberAt(index)
                    }
                }
                if (fragment.selectedPresence.isFull()) {
                    // Once the selection is full, unselected attendees are disabled so no further
                    // speaker can be picked.
                    fragment.attendees.disableAllUnselected()
                }
                val recyclerComponent = fragment.recyclerComponent
                if (recyclerComponent.isRecyclerRefreshing()) {
                    recyclerComponent.toggleRecyclerRefreshing(false)
                }
                // The adapter may be null, and the safe call then skips the redraw.
                fragment.adapter?.notifyDataSetChanged()
            }
            6 -> {
                (target as GeneralMembersListFragment.RecyclerViewAdapter).onFetchFail(value as CommandError?)
            }
            7 -> {
                val component = target as ExternalOnboardingFooterComponent
                val isVisible = value as Boolean
                if (isVisible) {
                    // fadeInSetup prepares the layout before it is made visible and faded in,
                    // while hiding only fades it out.
                    AnimationHelper.fadeInSetup(component.binding.actionButtonLayout)
                    component.binding.actionButtonLayout.visible()
                    AnimationHelper.fadeIn(component.binding.actionButtonLayout)
                } else {
                    AnimationHelper.fadeOut(component.binding.actionButtonLayout)
                }
            }
            8 -> {
                val model = target as ExternalSignInFragmentModel
                // The value is not read; sign-in goes straight to the Google auth strategy with no
                // intermediate screen, followed by completion.
                model.beginBypassStrategy(
                    ExternalOnboardingStrategy.GOOGLE_AUTH,
                    ExternalOnboardingScreen.NONE,
                    ExternalOnboardingStrategy.COMPLETION
                )
            }
            9 -> {
                val model = target as ExternalAccountManagementFragmentModel
                val error = value as CommandError
                // The save button leaves its busy state before the error dialog is shown.
                model.saveButtonModel.markBusy(false)
                DialogHelper.showErrorDialog(error)
            }
            10 -> {
                val model = target as InternalAlertPendingApprovalFragmentModel
                val button = value as ButtonModel
                // The pressed button is marked busy as the abort strategy begins.
                button.markBusy()
                model.beginStrategy(InternalOnboardingStrategy.ABORT)
            }
            11 -> {
                val fragment = target as InternalPlanAboutFragment
                val callback = value as MNConsumer<Any?>
                val id = fragment.bundle.id
                val options = MemberQueryOptions.create(fragment.presenceFilterID)
                // Requests page 1 with 10 members of the bundle, filtered by the fragment's
                // presence filter; both outcome consumers wrap the same callback and differ only
                // by codes 1 and 0.
                NetworkPresenter.getBundlesMembers(
                    fragment, id, 1, 10, options,
                    ForwardingConsumer(1, callback),
                    ForwardingConsumer(0, callback)
                )
            }
            12 -> {
                val dialog = target as SSOProfileDialog
                val result = value as AppSessionResult
                // The loading dialog is closed in both outcomes, before either the slide-out
                // animation or the error dialog.
                LoadingDialog.close()
                if (result.isSuccess()) {
                    // On success the container slides out over 200 ms, and a DispatchingAction
                    // with code 9 on the dialog is passed to runAnimation with it.
                    AnimationHelper.runAnimation(dialog.containerView, DispatchingAction(dialog, 9), R.anim.slide_out_bottom, 200L)
                } else {
                    DialogHelper.showErrorDialog(result.originalError)
                }
            }
            13 -> {
                val fragment = target as SettingsCancelFragment
                val checkBox = value as CheckBoxModel
                val buttonModel = fragment.cancelButtonModel
                // The cancel button is enabled only while both the changed checkbox and the
                // fragment's confirm checkbox are checked.
                buttonModel.markEnabled(checkBox.isChecked && fragment.confirmCheckbox.isChecked)
            }
            else -> {
                val fragment = target as SettingsBillingFragment
                val button = value as LegacyButtonModel
                // The pressed button and an ActionDispatch with code 8 on the fragment are handed
                // to ensureCountriesLoaded.
                fragment.ensureCountriesLoaded(button, ActionDispatch(fragment, 8))
            }
        }
    }
}
