/*
 * Sends the RSVP held in the shared response reference for an event, passing the accepted Boolean
 * as the populateUser argument.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import app.dispatch.ResultRouter2
import java.io.Serializable
import kotlin.jvm.internal.Ref

class RsvpMarkConsumer(@JvmField val handler: SubscriptionHandler, @JvmField val event: Event, @JvmField val finalResponse: Ref.ObjectRef<RsvpResponse>, @JvmField val onSuccess: MNAction, @JvmField val onError: MNConsumer<Any?>) : MNConsumer<Boolean>, Serializable {
  override fun acceptThrows(populateUser: Boolean) {
    // Shows the dark loading dialog before the request. The success path wraps onSuccess in
    // MultiRunAction type 0, which closes that dialog before running onSuccess.
    LoadingDialog.showDark()
    User.current().markRsvpStatus(handler, event, finalResponse.element, populateUser, MultiRunAction(0, onSuccess),
        ResultRouter2(2, onError))
  }
}
