/*
 * Routes a two-argument callback to one of five handlers, chosen by the integer type given at
 * construction. Each branch casts the stored target and the arguments to the types it expects.
 * Type 0 fetches app config through a consumer built from the passed action and consumer. Type 1
 * signals typing state, type 2 forwards matching live spaces, and type 3 fetches customer data.
 * Every other type updates the email digest setting. A target or argument of the wrong type fails
 * with a ClassCastException at the cast.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationDialogConsumer
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

/**
 * Lambda/Callback Handler For Select Calls.
 *
 * Type Legend:
 *  0 - Config Fetch
 */
class BiCallbackDispatcher(@JvmField val target: Any, @JvmField val type: Int) : MNBiConsumer<Any, Any>, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun accept(first: Any, second: Any) {
        when (type) {
            0 -> {
                val action = first as MNAction
                val consumer = second as MNConsumer<Any?>
                // The action and consumer are wrapped in a type-0 RsvpConfigConsumer, and the
                // target supplies the SubscriptionHandler the config fetch is tied to.
                AppConfig.fetch(target as SubscriptionHandler, RsvpConfigConsumer(action, consumer, 0))
            }
            1 -> {
                val fragment = target as BaseConversationDetailFragment
                val typing = second as Boolean
                val conversation = fragment.conversation
                conversation.signalTyping(typing)
            }
            2 -> {
                val fragment = target as FlexSpaceFragment
                val space = second as LiveSpace
                // Spaces whose parent tag id differs from the fragment's spaceId are dropped, so
                // the fragment only adds spaces that belong to it; the handler receives 0 as its
                // first argument.
                if (space.parentTag.id == fragment.spaceId) {
                    fragment.onItemAddedHandler.accept(0, space)
                }
            }
            3 -> {
                val model = target as ExternalPaymentFragmentModel
                val action = first as MNAction
                // The model and action go into a type-4 ConversationDialogConsumer, which is
                // handed to the customer data fetch.
                PaymentController.fetchCustomerData(ConversationDialogConsumer(4, model, action))
            }
            else -> {
                val fragment = target as SettingsNotificationsFragment
                val selection = second as String
                // A selection string matching neither value changes no setting, but the alert box
                // visibility is still refreshed below.
                if (selection == "email_freq:digest") {
                    Timber.d("Email Frequency: Daily Digest Selected")
                    User.current().setNotificationDeliverySetting("email_digest", true)
                } else if (selection == "email_freq:activity") {
                    Timber.d("Email Frequency: As Activity Happens Selected")
                    User.current().setNotificationDeliverySetting("email_digest", false)
                }
                fragment.updateAlertBoxVisibility()
            }
        }
    }
}
