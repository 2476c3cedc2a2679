/*
 * Reports the menu's chosen action when its dialog closes. It reads the AtomicInteger that actions
 * share and sends that value to onDismiss wrapped in MoreMenuResult.
 */
package app.actions10

import android.content.Intent
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.models.utils.MoreMenuResult
import java.util.concurrent.atomic.AtomicInteger

class MoreMenuDismissListener2(
    private val resultAction: AtomicInteger,
    private val onDismiss: MNConsumer<Any?>
) : OnDialogDismissListener {
    override fun onDismiss(resultData: Intent?) {
        // The value is read at dismiss time, so whatever an action stored last is what gets used;
        // for example, ToggleMuteAction stores 100 and no report is sent.
        val action = resultAction.get()
        // 100 marks an action that reports its own result
        if (action != 100) {
            MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(action))
        }
    }
}
