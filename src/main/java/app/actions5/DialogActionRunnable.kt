package app.actions5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Action whose behaviour is picked by [selector].
 */
class DialogActionRunnable(@JvmField val selector: Int) : MNAction, Serializable {

    /**
     * Selectors 0 and 1 are no-ops; any selector above 2 closes the loading dialog.
     */
    override fun runThrows() {
        when (selector) {
            // cases 0 and 1 do nothing
            0, 1 -> Unit
            2 -> ProfileFragment.createForCurrentUser().show()
            else -> LoadingDialog.close()
        }
    }
}
