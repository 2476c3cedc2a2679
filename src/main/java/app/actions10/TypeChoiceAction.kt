/*
 * Resolves a type picked in a small dialog. VOLUME_TYPE_OPTION gives the consumer a
 * MultiDispatchConsumer built on the dialog. DIST_TYPE_OPTION sends 1 and any other type sends 7,
 * and both of these then dismiss the dialog.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.dialogs.SmallDialog
import dispatch2.MultiDispatchConsumer
import java.io.Serializable

class TypeChoiceAction(
        val consumer: MNConsumer<Any?>,
        val dialog: SmallDialog,
        val type: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (type) {
            VOLUME_TYPE_OPTION -> {
                // The dialog is not dismissed here; it stays open and goes into the
                // MultiDispatchConsumer.
                consumer.accept(MultiDispatchConsumer(dialog, 18))
            }
            DIST_TYPE_OPTION -> {
                consumer.accept(1)
                dialog.dismiss()
            }
            else -> {
                consumer.accept(7)
                dialog.dismiss()
            }
        }
    }

    companion object {
        const val VOLUME_TYPE_OPTION = 0
        const val DIST_TYPE_OPTION = 1
    }
}
