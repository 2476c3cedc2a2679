/*
 * Runs when a type is chosen in a small dialog. Option 0 sends 0 to the consumer and every other
 * type sends 6. In both cases the dialog is dismissed after the consumer has run.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable

class AltTypeChoiceAction(
        val consumer: MNConsumer<Any?>,
        val dialog: SmallDialog,
        val type: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (type) {
            ALT_VOLUME_TYPE_OPTION -> {
                consumer.accept(0)
                dialog.dismiss()
            }
            else -> {
                // Any type other than ALT_VOLUME_TYPE_OPTION, including unknown values, lands
                // here.
                consumer.accept(6)
                dialog.dismiss()
            }
        }
    }

    companion object {

        const val ALT_VOLUME_TYPE_OPTION = 0

    }
}
