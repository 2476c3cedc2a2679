/*
 * Reports a more-menu result when the menu dialog closes, using the code stored in a counter
 * shared with the menu's actions.
 */
package app.actions10

import android.content.Intent
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.models.utils.MoreMenuResult
import java.util.concurrent.atomic.AtomicInteger

class MoreMenuDismissListener(val resultAction: AtomicInteger, val onDismiss: MNConsumer<Any?>) : OnDialogDismissListener {
    override fun onDismiss(intent: Intent?) {
        // For example, a stored 7 becomes MoreMenuResult.create(7); actions such as
        // DeletePostAction store 100 to suppress this report.
        val result = resultAction.get()
        // 100 means the chosen action reports its own result
        if (result != 100) {
            MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(result))
        }
    }
}
