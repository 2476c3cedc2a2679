/*
 * Pairs an arbitrary payload with a numeric case and runs one of nineteen branches when runThrows
 * is invoked: cases 0 to 17 plus a fallback. Each branch casts payload to the type it needs, so a
 * caseId paired with the wrong payload type fails with ClassCastException only when the action
 * runs. Several branches also read or change shared state instead of, or as well as, the payload:
 * Network.current, ExternalOnboarding.navigator, User.current, LoadingDialog and Feed. Cases 7 and
 * 10 build further case-numbered wrappers around the same payload, so one object can drive a chain
 * of callbacks.
 */
package app.dispatch11

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.AmbassadorBadgeHandler
import com.syrino.android.features.chat.fragments.FragmentLifecycleAction
import com.syrino.android.features.chat.fragments.UiCallbackAction
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import app.live.callbacks2.LiveBroadcastStartAction
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

// Runs the callback selected by caseId against payload.
class UiDispatchAction(val payload : Any, val caseId : Int) : MNAction, Serializable {
    override fun runThrows() {
        when (caseId) {
            0 -> (payload as DeepLinkContext).signalSuccess()
            1 -> (payload as AvatarBarModel).markDirty()
            2 -> (payload as CourseworkComposite).populateCourseError()
            3 -> (payload as BaseFeedFragment).onAfterDynamicAdd()
            4 -> (payload as PostDetailFragment).updateComposerClickability()
            5 -> (payload as FlexSpaceCollectionFragment).recyclerComponent.toggleRecyclerRefreshing(false)
            6 -> {
                val fragment = payload as LevelDetailFragment
                // Sends a share event that carries the fragment's space id as text together with
                // the id of the current network.
                LegacyAnalytics.sendSharedEvent("shared from level details", "create", "space",
                    fragment.spaceId.toString(), "referral link", Network.current().id)
            }
            // Both callbacks wrap this same fragment: UiCallbackAction with case 6, and
            // LiveBroadcastStartAction built from 1 and the fragment.
            7 -> (payload as LiveBroadcastFragment).requestSpeakerPermissions(
                UiCallbackAction(payload, 6),
                LiveBroadcastStartAction(1, payload))
            8 -> {
                val listener = payload as NetworkPusherEventListener
                // sendUpdatedEvent runs in a coroutine on the listener's own scope, so runThrows
                // returns without waiting for it to finish.
                listener.scope.launch {
                    listener.sendUpdatedEvent()
                }
            }
            // The fragment is cast twice, once to reach its view model and once to pass itself as
            // that call's argument.
            9 -> (payload as ExternalPaymentFragment).viewModel.beginMoreBuyingOptions(payload as ExternalPaymentFragment)
            10 -> {
                val model = payload as ExternalSSOAuthFragmentModel
                Timber.d("SSO Authenticated!")
                // Same flow as the SSO branch in DispatchAction, but the callbacks are
                // AmbassadorBadgeHandler with case 6 and FragmentLifecycleAction with case 9.
                model.performUserAuthorization(false,
                    AmbassadorBadgeHandler(model, 6),
                    FragmentLifecycleAction(model, 9))
            }
            11 -> {
                val model = payload as ExternalMembershipStatusFragmentModel
                // The primary call-to-action is made idle before the shared onboarding navigator
                // begins completion.
                model.primaryCallToActionModel.markIdle()
                ExternalOnboarding.navigator.beginCompletion()
            }
            12 -> (payload as InternalMembershipStatusFragmentModel).beginStrategy(
                InternalOnboardingStrategy.QUESTIONS_GATE
            )
            // The cast only checks the payload type; launchEditProfile is called on the class and
            // receives 5, not the fragment.
            13 -> { payload as ProfileFragment; ProfileFragment.launchEditProfile(5) }
            14 -> (payload as LegacyButtonModel).markIdle()
            15 -> {
                // This bare cast lets the next line use payload as a WelcomeDetailComponent
                // through a smart cast.
                payload as WelcomeDetailComponent
                (payload.model as WelcomeDetailModel).toggleGone(true)
                // Besides hiding the component, the flag is cleared on the current user, so the
                // change is not limited to this view.
                User.current().shouldShowWelcomeChecklistDetail = false
            }
            16 -> {
                val card = payload as PostCard
                // The clipboard helper's own toast is suppressed because a success toast naming
                // the post type follows.
                AppUtil.setClipboardText(card.postId.toString(), showToast = false)
                ToastUtil.showSuccess(MNString.fromStringRes(R.string.post_type_has_been_copied_template, card.postTypeFriendly))
            }
            17 -> {
                Timber.d("Reply to Comment Selected...")
                // Unlike case 9 in DispatchAction, the wrapped action is started through
                // MNCallback.safeInvoke rather than by calling run directly.
                MNCallback.safeInvoke(payload as MNAction)
            }
            else -> {
                // The fallback covers any caseId outside 0..17 and expects a Person. It closes the
                // loading dialog, marks every feed stale, and then shows a neutral toast with the
                // person's full name.
                LoadingDialog.close()
                Feed.markAllStale()
                ToastUtil.showNeutral(MNString.fromStringRes(R.string.you_have_blocked_member_template,
                    (payload as Person).fullName))
            }
        }
    }
}
