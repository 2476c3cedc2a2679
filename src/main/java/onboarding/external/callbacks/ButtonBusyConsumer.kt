/*
 * Takes a button out of its busy state when a result arrives. Kinds 0 and 1 expect a Boolean and
 * any other kind expects a CommandError.
 */
package onboarding.external.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import java.io.Serializable

class ButtonBusyConsumer(val buttonModel: ButtonModel, val kind: Int) : MNConsumer<Any>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(value: Any) {
        when (kind) {
            0 -> {
                // The casts only check the value's type and throw on a mismatch, and in that case
                // the button state is left as it was.
                value as Boolean

                buttonModel.markBusy(false)
            }
            1 -> {
                value as Boolean

                buttonModel.markBusy(false)
            }
            else -> {
                value as CommandError
                buttonModel.markIdle()
            }
        }
    }
}
