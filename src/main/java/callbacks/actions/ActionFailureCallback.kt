package callbacks.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Failure of a request: the caller's processing ends and the error is shown.
 */
class ActionFailureCallback(val kind: Int, val onComplete: MNAction) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(error: CommandError) {
        onComplete.run()
        DialogUtil.showError(error)
    }
}
