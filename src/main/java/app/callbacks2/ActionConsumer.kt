/*
 * Runs one of several fixed actions on a target object, chosen by an integer action id, when a
 * value is consumed. Each branch casts target, and often input, to the types that id expects. Any
 * id without its own branch, including 7, takes the else branch, which treats the target as an
 * AvatarView and the input as PresenceData. The class is Serializable, so target and actionId are
 * the state an instance holds.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.viewpager.ViewPagerTabLayoutDriver
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.builders.NavigationBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.feed.cards.space.member.SpaceMemberCardComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragment
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.AvatarView
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

/** Shared consumer whose behaviour on [target] is selected by [actionId]. */
class ActionConsumer(
    val target: Any,
    val actionId: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * The casts are unchecked, so a target or input of the wrong type for the chosen id throws
     * ClassCastException from this method.
     */
    override fun acceptThrows(input: Any?) {
        when (actionId) {
            0 -> (target as ViewPagerTabLayoutDriver).repopulate()
            1 -> {
                (target as NavigationBuilder<*>).also { builder ->
                    builder.errorHandler?.accept(input as CommandError) ?: DialogUtil.showError(input as CommandError)
                    // The loading dialog is closed only when the builder was set to show a
                    // spinner, and only after the error has been handled.
                    if (builder.showSpinner) LoadingDialog.close()
                }
            }
            // Mentions are switched on only when the input list is non-empty and the model already
            // has mentionsToggled set; an empty list always passes false.
            2 -> (target as ComposerToolbarComponent).toggleMentions((input as List<*>).isNotEmpty() && target.model.mentionsToggled)
            3 -> (target as SpaceMemberCardComposite).model.handlePrimaryNavigation()
            4 -> (target as EventInfoComposite).model.signalSeeAllClicked()
            5 -> {
                val data = target as FeedUpdateData
                val ownableSpace = input as OwnableSpace
                ownableSpace.feedFeature.apply {
                    updateRemoteLastSeen(data)
                    // The new-activity check runs after the remote last-seen value is updated, and
                    // only when there are no remote top feed ids or new activity is already
                    // flagged.
                    if (remoteTopFeedIds.isEmpty() || ownableSpace.feedFeature.hasFeedNewActivity) {
                        checkFeedForNewActivity()
                    }
                }
            }
            // The model is marked dirty and then idle, in that order.
            6 -> (target as AvatarBarModel).also { model ->
                model.markDirty()
                model.markIdle()
            }
            8 -> (target as ExternalShareLocationFragmentModel).also { model ->
                Timber.d("Skip Location Sharing")
                // With a null footerModel only the log line runs; location stays as it was and the
                // flow does not move forward.
                model.footerModel?.let {
                    LocationTracker.enableLocation(false)
                    model.goForward()
                }
            }
            9 -> (target as ExternalAccountManagementFragment).also { fragment ->
                val forExistingAccount = input as Boolean
                // An input of true hides the informer container; false shows it.
                if (forExistingAccount) fragment.informerContainer.model.gone()
                else fragment.informerContainer.model.show()
            }
            10 -> (target as CreditCardComposite).also { it.model.setTaxExemptionId(input as String) }
            11 -> (target as ProfileEditFragment).let { ProfileEditFragment.launchAvatarPhotoEditor() }
            // A person whose location is guessed opens the editor with 3; any other person opens
            // it with 31.
            12 -> ProfileFragment.launchEditProfile(if ((target as ProfileFragment).person.isLocationGuessed) 3 else 31)
            // The deferred is completed with a Success wrapping the input; if it was already
            // completed, complete returns false and the value is ignored.
            13 -> (target as CompletableDeferred<SimpleResult<Any?, Any?>>).complete(SimpleResult.Success<Any?, Any?>(input as QuizAttemptData))
            14 -> (target as ComponentAdapter<*>).also { adapter ->
                MNCallback.safeInvoke(adapter.postFetchErrorHandler, input as CommandError)
                // fetchingPrevious is cleared after the post-fetch error handler has been invoked.
                adapter.fetchingPrevious = false
            }
            15 -> (target as BaseComponentModel<*>).also { model ->
                val callback = input as MNConsumer<Any?>
                // The input is a consumer that receives the model's current visibilityFlag.
                callback.accept(model.visibilityFlag)
            }
            else -> (target as AvatarView).also { view ->
                val data = input as PresenceData
                // The view refreshes only when its model tracks updates and the presence data has
                // the same id.
                if (view.model.getTrackForUpdates() && view.model.id == data.id) {
                    view.refreshData()
                }
            }
        }
    }
}
