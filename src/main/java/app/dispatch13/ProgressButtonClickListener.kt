package app.dispatch13

import android.view.View

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.ShowActionsDialogAction

import timber.log.Timber

/**
 * The owner type must match actionId, or the click throws ClassCastException.
 */
internal class ProgressButtonClickListener(
    private val owner: Any,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> (owner as ComposerBarComponent).run {
                Timber.d("Attachments Tray Toggled")
                setAttachmentsExpanded(!attachmentsExpanded)
            }
            1 -> (owner as MNAction).run()
            else -> (owner as ProgressButtonComponent).run {
                // A new debouncer is made on every click, so the lock does not carry over between
                // clicks.
                MNDebouncer().lockableAction(
                    ShowActionsDialogAction(this)
                ).run()
            }
        }
    }
}
