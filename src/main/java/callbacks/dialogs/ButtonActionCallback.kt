package callbacks.dialogs

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

/**
 * Answer of a confirmation dialog opened from a button: a confirmed dialog runs [action], any
 * other answer frees the button again.
 */
class ButtonActionCallback(
    val kind: Int,
    val action: MNAction,
    val buttonModel: LegacyButtonModel
) : MNConsumer<Boolean?>, Serializable {

    override fun acceptThrows(confirmed: Boolean?) {
        if (confirmed == true) {
            action.run()
        } else {
            buttonModel.markIdle()
        }
    }
}
