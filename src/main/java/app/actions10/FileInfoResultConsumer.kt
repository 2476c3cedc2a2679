/*
 * Takes the chosen file, closes the chooser dialog and forwards the file to onDismiss.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable
import kotlin.jvm.internal.Ref

class FileInfoResultConsumer(val hasTakenAction: Ref.BooleanRef, val dialog: SmallDialog, val onDismiss: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        // Throws for null or for anything that is not an MNOptional.
        val optionalFile = o as MNOptional<*>
        // Set before dismiss so that a dismiss listener reading the same flag, such as
        // NoActionDismissListener, does not also send an empty result.
        hasTakenAction.element = true
        dialog.enableDismiss(true)
        dialog.dismiss()
        onDismiss.accept(optionalFile)
    }
}
