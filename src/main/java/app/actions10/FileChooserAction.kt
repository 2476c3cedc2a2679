/*
 * Opens a file chooser from a small dialog, limited to the given MIME types, and routes the picked
 * file to a FileInfoResultConsumer.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class FileChooserAction(
    val dialog: SmallDialog,
    val mimeTypes: Array<String>,
    resultHandler: FileInfoResultConsumer
) : MNAction, Serializable {
    /**
     * Held as MNConsumer<Any?>, though the constructor accepts only a FileInfoResultConsumer.
     */
    val resultHandler: MNConsumer<Any?> = resultHandler

    override fun runThrows() {
        DialogUtil.showFileChooser(dialog, mimeTypes, resultHandler)
    }
}
