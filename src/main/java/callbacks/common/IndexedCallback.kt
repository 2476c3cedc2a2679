package callbacks.common

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Failure of a step run behind the loading dialog: closes the dialog and shows the error.
 */
class IndexedCallback(val kind: Int) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(error: CommandError) {
        LoadingDialog.close()
        DialogUtil.showError(error)
    }
}
