/*
 * Wraps a target object and an integer kind into one serializable MNConsumer. acceptThrows
 * switches on kind, casts target and, where needed, the incoming value to the types that branch
 * expects, and hands them on. The value's meaning therefore depends on kind: an error, an upload
 * progress, a permission flag, meeting data, a list page, a callback or a button, while some
 * branches ignore it. Kinds 0 to 16 have their own branches, and any other value falls through to
 * the contacts-error branch.
 */
package app.dispatch11

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch.TaggedResultConsumer2
import app.dispatch.SessionCallbackConsumer
import app.actions.DispatchConsumer
import app.consumers.ClickHandlerConsumer
import app.consumers2.TaggedFetchAction
import app.photo.ProfilePhotoCameraCallback

import java.io.Serializable

import kotlinx.coroutines.CompletableDeferred

import timber.log.Timber

// Serializable consumer that handles a value with one of several bound callbacks, selected by kind.
class BoundConsumer(val target: Any, val kind: Int) : MNConsumer<Any?>, Serializable {

    /**
     * Casts to generic types are not checked for their type arguments, which are erased at
     * runtime. A wrong element or result type is therefore caught only later, when the value is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(o: Any?) {
        when (kind) {
            // Kind 0 expects a CommandError; its message is logged, and the same error object is
            // passed on to the deep link context.
            0 -> { Timber.e("Could not open post for children: %s", (o as CommandError).message); (target as DeepLinkContext).signalError(o) }
            1 -> {
                // CompletableDeferred.complete returns false and changes nothing when the deferred
                // is already completed, so only the first result delivered to it counts.
                val error = o as CommandError
                Timber.e("I'm sorry Android, I'm afraid I can't do that: ${error.message}")
                (target as CompletableDeferred<SimpleResult<Any?, Any?>>).complete(SimpleResult.Failure<Any?, Any?>(error))
            }
            // The value is ignored. target.conversation compiles because the cast in the first
            // argument smart-casts target for the rest of the call.
            2 -> FlexSpace.refresh(target as BaseConversationDetailFragment, target.conversation.id, DispatchConsumer(1), ClickHandlerConsumer(1))
            3 -> {
                val composer = target as ComposerComponent
                // The same progress value is written to both the attachment model and the draft
                // post, which keeps the two equal.
                val progress = o as Int
                composer.mediaAttachment.model.uploadProgress = progress
                (composer.model as ComposerComponentModel).draftPost.uploadAssetProgressPercentage = progress
            }
            4 -> (target as MemberListComponent).renderAndPopulate()
            // Target is called as a one-argument function with the value, and its return value is
            // discarded.
            5 -> (target as Function1<Any?, Any?>)(o)
            6 -> {
                val card = target as LargeLocationPromptCard
                (o as Boolean).apply {
                    // Inside apply, this is the Boolean value, so false does nothing. On true,
                    // location is enabled and requested before the coordinates are read and
                    // validated.
                    if (this) {
                        LocationTracker.enableLocation(true)
                        LocationTracker.requestRawLocation()

                        // An invalid coordinate pair shows the GPS-unavailable error; only valid
                        // coordinates move the card to its transition state.
                        if (!LocationTracker.areValidCoordinates(LocationTracker.getLocationLatitude(true), LocationTracker.getLocationLongitude(true))) {
                            DialogUtil.showError(R.string.error_gps_unavailable)
                        } else {
                            card.goToTransitionState()
                        }
                    }
                }
            }
            7 -> {
                val model = target as CommentModel
                // The value is ignored; the keyboard is hidden before the profile of the comment's
                // creator is shown.
                Timber.d("Comment [${model.comment.id}] Attribution Clicked"); AppUtil.hideKeyboard(); ProfileFragment.createForUser(model.comment.creatorId).show()
            }
            8 -> {
                val fragment = target as LiveBroadcastFragment
                val meetingData = o as ChimeMeetingData
                fragment.broadcast.chimeMeetingData = meetingData
                // Both fields are assigned before the branch below, which asks the broadcast
                // rather than meetingData whether this user speaks.
                fragment.broadcast.role = if (meetingData.isSpeaker) LiveBroadcastRole.SPEAKER else LiveBroadcastRole.VIEWER

                if (fragment.broadcast.isSpeaker()) {
                    // Speakers go through the device-permission request, which receives the
                    // fragment and meeting data. Only the viewer path joins the meeting directly
                    // here, after unlocking orientation and setting up the speaker list with
                    // false.
                    fragment.requireDevicePermissions(TaggedFetchAction(2, fragment, meetingData))
                } else {
                    fragment.unlockOrientation()
                    fragment.setupSpeakerList(false)
                    fragment.joinMeeting(meetingData, true)
                }
            }
            // The value is ignored; the dismiss action runs before the billing-upgrade screen is
            // shown.
            9 -> {
                ((target as ReadyToGoFragment).dismissAction as MNAction).run()
                WebUiNavigator.inNetwork().settingsBillingUpgrade().show()
            }

            10 -> (target as GeneralMembersListFragment.RecyclerViewAdapter).onFetchSuccess((o as ListData<User>).items)
            11 -> (target as BaseExternalOnboardingFragmentModel).onHeaderClicked()
            12 -> {
                val callback = o as MNConsumer<Any?>
                // The incoming value is itself the callback, and that same callback is wrapped for
                // both the result consumer and the SessionCallbackConsumer. The query asks for
                // external bundles of the network returned by Network.intermediate(true).
                NetworkPresenter.getBundles(target as ExternalPlanSelectionFragment, BundleQueryOptions().withExternalBundles(Network.intermediate(true).id), TaggedResultConsumer2(1, callback), SessionCallbackConsumer(5, callback))
            }
            13 -> {
                val fragmentModel = target as ExternalProfilePhotoFragmentModel
                val button = o as ButtonModel
                // If an avatar is already set, the button removes it: the bitmap is cleared, the
                // default avatar and button text are restored, and the footer's next button
                // becomes a skip, with both footer calls skipped when footerModel is null. Without
                // an avatar, the camera is launched instead.
                if (ExternalOnboarding.userCredentials.hasAvatarBitmap()) {
                    ExternalOnboarding.userCredentials.avatarBitmap = null

                    ExternalProfilePhotoFragmentModel.applyDefaultAvatar(fragmentModel.avatarModel)
                    fragmentModel.updateAddDeleteProfilePhotoButtonText(fragmentModel.addDeleteProfilePhotoButtonModel, true)
                    fragmentModel.footerModel?.setNextButtonAsSkip()
                    fragmentModel.footerModel?.markDirty()
                    button.markDirty()
                } else {
                    fragmentModel.launchProfilePhotoCamera(false, ProfilePhotoCameraCallback(fragmentModel))
                }
                button.markDirty()
            }
            14 -> (target as BaseInternalOnboardingFragmentModel).onFooterBackClicked()
            15 -> (target as SearchSegmentFragment).applySelection()
            // Kind 16 resets the button to idle before showing the error. Every other kind then
            // expects a Throwable, logs it as a warning and passes its message, or an empty string
            // when the message is null, to the contacts error hook.
            16 -> { (target as LegacyButtonModel).markIdle(); DialogUtil.showError(o as CommandError) }
            else -> { Timber.w(o as Throwable); (target as WebJSHooks).jsFunctions.getContactsError(o.message ?: "") }
        }
    }
}
