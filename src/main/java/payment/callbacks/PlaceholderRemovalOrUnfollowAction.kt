/*
 * Runs one of two follow-up steps chosen by a type code, with both arguments stored untyped and
 * cast when run. Type 0 rebuilds the payment confirmation fragment's content and then removes the
 * placeholder from its body. Any other type logs the unfollowed person's id and tells the
 * selection consumer "FOLLOW".
 */
package payment.callbacks

import app.compose.MiscUtils
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Person
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.ui.components.PlaceholderComponent
import timber.log.Timber
import java.io.Serializable

class PlaceholderRemovalOrUnfollowAction(
    private val type: Int,
    private val first: Any,
    private val second: Any
) : MNAction, Serializable {
  override fun runThrows() {
    when (type) {
      0 -> {
        // If the type code and the arguments do not match, a ClassCastException is thrown here,
        // not when the action is built.
        val fragment = first as PaymentConfirmFragment
        val placeholder = second as PlaceholderComponent
        fragment.buildContent()
        fragment.removeBodyComponent(placeholder)
      }

      else -> {
        val person = first as Person
        val onSelectionTapped = second as MNConsumer<Any?>
        Timber.d(MiscUtils.concatWithLong("Successfully unfollowed user ",
            person.id))
        MNCallback.safeInvoke(onSelectionTapped, "FOLLOW")
      }
    }
  }
}
