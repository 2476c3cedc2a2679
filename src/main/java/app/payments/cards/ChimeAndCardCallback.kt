/*
 * Serves two callback roles chosen by kind. Kind 0 treats payload as a LiveBroadcast and hands it
 * the received ChimeMeetingData along with the handler and both consumers. Any other kind treats
 * payload as a Card and creates a payment card for the current fragment, using the received String
 * and the card's tax id.
 */
package app.payments.cards

import app.dispatch.MembershipResultConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.fragments.ConversationActionConsumer
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.payments.data.Card
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

class ChimeAndCardCallback(
    val payload: Any,
    val handler: SubscriptionHandler,
    val onSuccess: MNConsumer<*>,
    val onError: MNConsumer<*>,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

  override fun acceptThrows(param: Any?) {
    // Kind 0 hands meeting data to the broadcast; otherwise the parameter is a Stripe token for a new card
    if (kind == 0) {
      LiveBroadcast.onChimeMeetingDataReceived(
          payload as LiveBroadcast, handler, onSuccess, onError, param as ChimeMeetingData)
      return
    }

    val card = payload as Card
    // In this branch the handler must also be an MBFragment, or the cast throws before the request
    // is made. onSuccess and onError are wrapped in separate result consumers.
    NetworkPresenter.createPaymentCard(
        FragmentNavigator.currentFragment,
        param as String, card.billingAddress.taxId, ConversationActionConsumer(2, onError, handler as MBFragment, onSuccess), MembershipResultConsumer(4, onError)
    )
  }
}
