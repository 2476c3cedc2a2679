package app.dispatch11

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.MBDialog
import java.io.Serializable

/**
 * The back step of MBDialog.popFragment (kind 11): pops the dialog's top child fragment, or
 * dismisses the dialog when no fragment is left under its root.
 */
class ActionDispatcher(val target: Any, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            11 -> {
                val dialog = target as MBDialog
                if (dialog.isBackStackEmpty) dialog.dismiss() else dialog.childFragmentManager.popBackStackImmediate()
            }
        }
    }
}
