/*
 * Bundles several no-argument actions into one serializable class. Each branch casts primary and
 * secondary, fixed at construction, to the types its kind needs. The branches refresh a
 * conversation list and then run a follow-up, leave a broadcast to handle a URL, demote a live
 * attendee, forward a shared reference's current element to a consumer, or start the
 * forgot-password onboarding flow.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

import java.io.Serializable

import kotlin.jvm.internal.Ref

class ChatMultiAction(
    @JvmField val kind: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
) : MNAction, Serializable {

    override fun runThrows()
    {
        when (kind)
        {
            // Kind 0 runs the follow-up action only after the adapter has been told its data
            // changed.
            0 ->
            {
                (primary as BaseConversationDetailFragment).adapter.notifyDataSetChanged()
                (secondary as MNAction).run()
            }
            1 ->
            {
                (primary as LiveBroadcastFragment).onDismiss.run()
                // The broadcast's dismiss callback runs before the URL is handled.
                UrlUtil.handleUrl(secondary as String)
            }
            2 ->
            {
                val fragment = primary as LiveSpaceParticipantsFragment
                // The fragment is passed along with the attendee to demote.
                fragment.broadcast.demoteAttendee(
                    fragment,
                    secondary as LiveAttendeeAvatar
                )
            }
            3 ->
            {
                // Kind 3 reads element when the action runs, not when it is built. Whatever was
                // assigned to the reference in between is what the consumer receives.
                @Suppress("UNCHECKED_CAST")
                (primary as MNConsumer<Any?>).accept((secondary as Ref.ObjectRef<*>).element)
            }
            else ->
            {
                val model = primary as ExternalSignInFragmentModel
                // Every kind other than 0 to 3 lands here, including negative kinds.
                val handler = secondary as SubscriptionHandler

                // Carry a valid typed e-mail over to the forgot password flow
                if (StringUtil.isValidEmailAddress(model.emailModel.inputText.get(handler)))
                {
                    // When the typed text is not a valid address, the stored e-mail keeps its
                    // earlier value.
                    ExternalOnboarding.userCredentials.email = model.emailModel.inputText.get(handler)
                }

                // The keyboard is hidden before the navigator switches strategy.
                AppUtil.hideKeyboard()
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.FORGOT_PASSWORD)
            }
        }
    }

}
