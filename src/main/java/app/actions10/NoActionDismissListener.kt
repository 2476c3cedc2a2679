/*
 * Sends an empty optional when a dialog closes without any action having been taken.
 */
package app.actions10

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.OnDialogDismissListener
import kotlin.jvm.internal.Ref

class NoActionDismissListener(val onDismiss: MNConsumer<Any?>, val hasTakenAction: Ref.BooleanRef) : OnDialogDismissListener {
    override fun onDismiss(intent: Intent?) {
        // FileInfoResultConsumer sets a shared flag before dismissing, so onDismiss then gets the
        // file rather than this empty value.
        if (!hasTakenAction.element) {
            onDismiss.accept(MNOptional<Any>(null))
        }
    }
}
