/*
 * Packs many unrelated one-argument callbacks into one serializable class. The kind fixed at
 * construction picks a branch of acceptThrows, and target holds the object that branch works on,
 * cast to the type that branch expects. The value passed at call time is also cast per branch, so
 * a handler must be built with a target and fed values that match its kind, or the casts throw
 * ClassCastException. Branches open screens, update models, send analytics, complete a deferred or
 * show errors. Any kind outside 0 to 10 falls to the last branch, which treats target as a button
 * model.
 */
package com.syrino.android.features.chat.fragments

import android.os.Bundle

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsLeaveFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import kotlinx.coroutines.CompletableDeferred

import app.dispatch4.SettingsDispatchConsumer

/**
 * Holds only its two constructor fields, so serializing an instance fails at runtime unless target
 * is itself serializable.
 */
class AmbassadorBadgeHandler (
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(value: Any?)
    {
        // Nothing checks that kind matches the type of target. Negative kinds and kinds above 10
        // both reach the else branch.
        when (kind)
        {
            0 ->
            {
                // Kind 0 ignores value and opens the member list for the fragment's conversation,
                // passing along its id and member count.
                val fragment = target as BaseConversationDetailFragment
                ConversationMemberFragment.create(
                    spaceId = fragment.conversation.id,
                    mode = 0,
                    memberCount = fragment.conversation.memberCount
                ).show()
            }
            1 ->
            {
                val composite = target as EventInfoComposite
                // Kind 1 ignores value and asks the event held in the composite's card model to
                // add itself to the calendar, passing the composite in.
                composite.model.eventCardModel.event.addToCalendar(composite)
            }
            // Kind 2 replaces the card's post with the incoming event data. A null value throws
            // because the cast is to non-null EventData.
            2 ->
            {
                (target as EventCard).feedData.post = value as EventData
            }
            3 ->
            {
                val fragment = target as PostFragment
                // Kind 3 expects a non-null Bundle. The thumbnail is read with a safe cast, so a
                // missing key or a wrong type gives null and the draft is left untouched.
                val thumbnailData = (value as Bundle).get("Key::thumbnail_data") as? VideoThumbnailCapturedData
                if (thumbnailData != null)
                {
                    // The asset is updated before the change notification is sent, so the
                    // notification follows the new thumbnail.
                    fragment.currentDraft.realtimeAssetUpdate(thumbnailData)
                    fragment.currentDraft.notifyAssetChange()
                }
            }
            4 ->
            {
                val fragment = target as ReferredUserJoinedFragment
                // Kind 4 opens a one-to-one conversation when private chat with the joined user is
                // enabled, and the user's profile otherwise. Each path first logs its own
                // analytics event, tagged with the current network id.
                if (User.current().isPrivateChatEnabled(fragment.user))
                {
                    LegacyAnalytics.sendEvent(
                        "clicked invite accepted modal say hello button",
                        "click",
                        "button",
                        "clicked_invite_welcome_say_hello",
                        Network.current().id
                    )
                    PairConversationDetailFragment.launchForMember(fragment.user)
                }
                else
                {
                    LegacyAnalytics.sendEvent(
                        "clicked invite accepted modal view profile button",
                        "click",
                        "button",
                        "clicked_invite_welcome_view_profile",
                        Network.current().id
                    )
                    ProfileFragment.createForUser(fragment.user.id).show()
                }
            }
            5 ->
            {
                val fragment = target as ExternalPaymentFragment
                // Kind 5 stores the plan passed as value in the onboarding credentials, together
                // with the bundle from the payment screen's view model. That view model must be an
                // ExternalPaymentFragmentModel.
                ExternalOnboarding.userCredentials.setBundleAndPlan(
                    (fragment.viewModel as ExternalPaymentFragmentModel).bundle,
                    value as PlanData
                )
            }
            6 ->
            {
                val model = target as ExternalSSOAuthFragmentModel
                val result = value as AppSessionResult
                // The sign-in button goes back to idle before branching, so it is reset on both
                // success and failure.
                model.ssoSignInButtonViewModel.markIdle()
                if (result.isSuccess)
                {
                    model.goForward()
                }
                else
                {
                    // On failure the original error is shown before the model steps back.
                    DialogUtil.showError(result.originalError)
                    model.goBack()
                }
            }
            // Kind 7 compares with equals, so a value equal to target counts as the same badge.
            // The current user must also be allowed to invite.
            7 ->
            {
                // Only the badge this handler was created for opens the invite screen
                if (value == target && User.current().canNetworkInvite())
                {
                    // The invite screen is created for the current network.
                    InviteFragment.createForSpace(Network.current().id).show()
                }
            }
            8 ->
            {
                @Suppress("UNCHECKED_CAST")
                val deferred = target as CompletableDeferred<Any?>
                // Kind 8 finishes the deferred with a failure wrapping the error. If the deferred
                // was already completed, complete returns false and changes nothing.
                deferred.complete(SimpleResult.Failure<Any?, CommandError>(value as CommandError))
            }
            9 ->
            {
                // Kind 9 ignores value and leaves the network from the settings screen, passing a
                // dispatch consumer built with code 5 as the follow-up.
                App.leaveNetwork(target as SettingsLeaveFragment, SettingsDispatchConsumer(5))
            }
            10 ->
            {
                // Kind 10 reverses the roles: value is itself a consumer, and it receives the
                // component model held in target.
                val model = target as BaseComponentModel<*>
                @Suppress("UNCHECKED_CAST")
                (value as MNConsumer<Any?>).accept(model)
            }
            else ->
            {
                (target as LegacyButtonModel).markIdle()
                // Every other kind resets the button model to idle and shows the error. Here value
                // must be a CommandError.
                DialogUtil.showError(value as CommandError)
            }
        }
    }
}
