/*
 * Handles three click actions by actionId: 0 flips the composer bar's attachments tray, so
 * expanded true becomes setAttachmentsExpanded(false); 1 runs a stored action; any other id opens
 * a progress button's actions dialog through a debounced, lockable wrapper.
 */
package app.dispatch13

import android.view.View

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.ShowActionsDialogAction

import timber.log.Timber

internal class ProgressButtonClickListener(
    private val owner: Any,
    private val actionId: Int
) : View.OnClickListener {
    /**
     * Created once per listener instance, so the lock is shared only among clicks on this
     * listener.
     */
    private val debouncer = MNDebouncer()

    override fun onClick(v: View?) {
        when (actionId) {
            0 -> (owner as ComposerBarComponent).run {
                Timber.d("Attachments Tray Toggled")
                setAttachmentsExpanded(!attachmentsExpanded)
            }
            1 -> (owner as MNAction).run()
            else -> (owner as ProgressButtonComponent).run {
                // One debouncer is shared by every click, so the lock carries over between
                // clicks.
                debouncer.lockableAction(
                    ShowActionsDialogAction(this)
                ).run()
            }
        }
    }
}
