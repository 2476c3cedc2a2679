/*
 * Refreshes the current user when run. Success goes to onSuccess through an ActionDispatcher, and
 * failure goes to a ValueRouter built from onError and the stored error.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class RefreshUserAction(
   val handler: SubscriptionHandler,
   val error: CommandError,
   val onSuccess: MNAction,
   val onError: MNConsumer<*>
) : MNAction, Serializable {

   override fun runThrows() {
      User.current().refresh(handler, ActionDispatcher(0, onSuccess), ValueRouter(0, onError, error))
   }

}
