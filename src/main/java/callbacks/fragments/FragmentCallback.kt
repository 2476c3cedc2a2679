package callbacks.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.BaseComponentFragment
import java.io.Serializable

/**
 * Success of a step run behind the loading dialog: closes the dialog and has the screen set its
 * components up again, so it shows the new state.
 */
class FragmentCallback(val fragment: MBFragment, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        LoadingDialog.close()
        (fragment as? BaseComponentFragment)?.onSetupComponents()
    }
}
