/*
 * Runs one of 23 callbacks, chosen once by the integer kind given at construction, against the
 * stored target object. The only entry point is acceptThrows: it picks the branch for kind, casts
 * target and the incoming data to the types that branch expects, then acts on them. Most branches
 * pass the data into a field or method of the target; others show dialogs, launch screens, or
 * complete a pending deferred. Each kind must be paired with a target of the matching type,
 * because a mismatched target or data value makes the cast throw and the error leaves
 * acceptThrows. Any kind outside 0 to 21, negative ones included, goes to the else branch.
 */
package app.listeners

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.detail.components.MemberAttributionCardComponent
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.features.settings.fragments.SettingsLeaveFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogUtil
import app.actions.TrackingAction
import app.dispatch.ActionRouter
import onboarding.actions.CancelOrLeaveAction
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

/**
 * Runs the callback selected by [kind], using [target] as its receiver.
 */
class TargetedConsumer(
    val target: Any,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Each branch begins with plain `as` casts that work as smart casts, so the rest of the branch
     * uses target and data as those types; a null or wrongly typed argument throws here instead of
     * being skipped.
     */
    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
                target as EditComponent
                data as EditModel
                // The text is replaced first and the cursor is moved after it, so the cursor lands
                // at the end of the new text rather than where setText leaves it.
                target.b.fieldInput.setText(data.inputText)
                target.b.fieldInput.setCursorToEnd()
            }
            1 -> {
                target as MainContainerFragment
                data as DeepLinkResult
                target.handlePostInitialDestinationFlows(data)
            }
            2 -> {
                target as DeepLinkContext
                data as CommandError
                // The error message is logged before the target is signalled, so it is recorded
                // even if signalError throws.
                Timber.e("Failed to fetch the bundle: %s", data.message)
                target.signalError(data)
            }
            3 -> {
                target as AvatarBarModel
                // This branch never reads or casts data, so it is the one numbered kind that also
                // works when data is null.
                target.markIdle()
            }
            4 -> {
                target as CourseContentFragment
                data as CommandError
                target.progressPlaceholder.setStyle(0)
                // The placeholder style is set before renderAndPopulate so the redraw already uses
                // it.
                target.renderAndPopulate()
                data.toString()
            }
            5 -> {
                target as BugReporterFragment
                data as CommandError
                // The error dialog is shown first, then the request flag is cleared and the
                // loading dialog is closed.
                DialogUtil.showError(data)
                target.squadsRequested = false
                LoadingDialog.close()
            }
            6 -> {
                target as MemberAttributionCardComponent
                data as CommandError
                target.refreshFollowState()
            }
            7 -> {
                target as RsvpMembersFragment
                data as String
                // The received string is stored unchanged as the fragment's calendar request id.
                target.calendarRequestId = data
            }
            8 -> {
                target as LargeSegmentPromptCard
                data as MNAction
                // The received action is wrapped in ActionRouter with kind 3 and passed to
                // fetchNext, together with the navigator's subscription handler and an empty
                // consumer from RxUtil.
                target.completeSuggestedMembersModel.fetchNext(
                    FragmentNavigator.subscriptionHandler,
                    ActionRouter(3, data),
                    RxUtil.getEmptyConsumer()
                )
            }
            9 -> {
                target as EventInfoComposite
                data as LinkModel
                // The map address comes from the target's event; the LinkModel that was passed in
                // is not read.
                AppUtil.launchMap(target.event
                    .googleMapAddress)
            }
            10 -> {
                target as QuickPostCard
                data as MediaAttachmentModel
                // The image URL is taken from the card, not from the attachment model that was
                // passed in.
                ViewImageDialog.createUsingUrl(target.largeScaleImageUrl).show()
            }
            11 -> {
                target as PostFragment
                data as Boolean
                // The flag is written into the draft before submitPost, so the submission sees the
                // new value.
                target.currentDraft.notifyAllMembers = data
                target.submitPost()
            }
            12 -> {
                target as HashtagAdapter
                data as CommandError
                Timber.d("Failed to query for hashtags: ${data.message}")
                target.onFetchFail(data)
            }
            13 -> {
                target as ExternalSSOAuthFragmentModel
                data as AppSessionResult
                // The button goes back to idle before the branch on the result, so it is reset on
                // both success and failure.
                target.ssoSignUpButtonViewModel.markIdle()
                if (data.isSuccess) {
                    target.goForward()
                } else {
                    // On failure the wrapped original error is shown and then the flow goes back
                    // one step.
                    DialogUtil.showError(data.originalError)
                    target.goBack()
                }
            }
            14 -> {
                target as InternalCancelProgressFragmentModel
                data as ButtonModel
                target.goBack()
            }
            15 -> {
                target as CreditCardComposite
                data as String
                // The received string replaces the card's expiration value as it is, with no
                // parsing.
                target.creditCardModel.cardExpiration = data
            }
            16 -> {
                target as ProfileFragment
                data as LegacyButtonComponent
                ProfileFragment.launchEditProfile(0)
            }
            17 -> {
                target as CourseItemCard
                data as MediaAttachmentModel
                ViewImageDialog.createUsingUrl(target.post.mainImageUrl).show()
            }
            18 -> {
                target as SettingsEditComponent
                data as Boolean
                // Only true collapses the editor; false leaves it as it is.
                if (data) target.collapseEditor(true)
            }
            19 -> {
                target as SettingsLeaveFragment
                data as CheckBoxModel
                // Any checkbox change makes the fragment work out again whether the deactivate
                // button is enabled.
                target.updateDeactivateButtonEnabled()
            }
            20 -> {
                target as SpaceManagementFragment
                data as LegacyButtonModel
                val space = target.space
                // The leave action captures both the tapped button model and the fragment, so the
                // dialog's leave choice can act on them later.
                val leaveAction = CancelOrLeaveAction(1, data, target)
                val builder = SmallDialog.SmallDialogBuilder()
                // The title is formatted with the space's name through a string resource template.
                builder.withTitle(MNString.fromStringRes(R.string.confirm_leave_group_template, space.name))
                builder.withSubtitle(MNString.fromStringRes(R.string.leave_space_description))
                // Two gutter actions: cancel runs TrackingAction(4), and leave runs the action
                // built above.
                builder.withGutters(
                    ActionWithTitle(R.string.cancel, TrackingAction(4)),
                    ActionWithTitle(R.string.leave, leaveAction)
                )
                builder.show()
            }
            21 -> {
                target as CompletableDeferred<SimpleResult<Any?, Any?>>
                data as CommandError
                // The error is wrapped in a Failure result to complete the deferred; if the
                // deferred is already completed, complete returns false and nothing changes.
                target.complete(SimpleResult.Failure<Any?, Any?>(data))
            }
            else -> {
                // Any other kind lands here, and the roles are reversed: data must itself be a
                // consumer, and it receives the target's visibilityFlag.
                target as BaseComponentModel<*>
                data as MNConsumer<Any?>
                data.accept(
                    target.visibilityFlag
                )
            }
        }
    }
}
