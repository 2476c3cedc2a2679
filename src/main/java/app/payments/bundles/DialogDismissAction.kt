/*
 * Adapts an MNConsumer to OnDialogDismissListener by forwarding each dismissal's possibly null
 * Intent to it.
 */
package app.payments.bundles

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener

class DialogDismissAction(
    val onDismiss: MNConsumer<Intent?>
) : OnDialogDismissListener {
  override fun onDismiss(data: Intent?) {
    onDismiss.accept(data)
  }
}
