package consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Serializable consumer over a captured model; [kind] selects what runs.
 */
class ModelConsumer(@JvmField val model: Any, @JvmField val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            // A failed delete-account request returns the busy button to idle and shows the error.
            8 -> {
                (model as ButtonModel).markIdle()
                DialogUtil.showError(value as CommandError)
            }
        }
    }
}
