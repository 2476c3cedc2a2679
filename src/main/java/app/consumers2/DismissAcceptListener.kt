/*
 * Turns a dialog dismissal into a Boolean callback that carries the accepted flag held in a shared
 * reference.
 */
package app.consumers2

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import kotlin.jvm.internal.Ref

class DismissAcceptListener(onDismiss: AcceptanceConsumer, @JvmField val accepted: Ref.BooleanRef) : OnDialogDismissListener {
  @JvmField val dismissCallback: MNConsumer<Boolean> = onDismiss

  override fun onDismiss(result: Intent?) {
    // Reads the reference when the dialog is dismissed, so any earlier write decides the value.
    dismissCallback.accept(accepted.element)
  }
}
