/*
 * Handles the result of a file-pick activity for the composer toolbar. Results for any other
 * request code are ignored. On success, the picked Uri's size is checked against the asset limits
 * for its media kind. An oversized file shows an error dialog; otherwise a LocalFileInfo built
 * from the Uri goes to the toolbar model's onFilePicked callback.
 */
package app.actions7

import android.app.Activity
import android.content.Intent

import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.IntentUtil
import com.syrino.android.extensions.isVideo
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class FilePickResultConsumer(
    val requestCode: Int,
    val dialog: FullScreenContainerDialog,
    val toolbar: ComposerToolbarComponent
) : MNTriConsumer<Int?, Int?, Intent?>, Serializable {
    override fun accept(registeredRequestCode: Int?, resultCode: Int?, returnIntent: Intent?) {
        Timber.d("Got Activity Result: $registeredRequestCode, $resultCode, ${IntentUtil.toDebugString(returnIntent)}")

        // A null or different request code means the result belongs to another request, so only
        // the debug log above records it.
        if (registeredRequestCode == null || registeredRequestCode != requestCode) {
            return
        }

        // Any other result code, such as a cancel, is dropped with no log or dialog.
        if (resultCode == Activity.RESULT_OK) {
            // A missing Uri or a Uri that yields no file info ends up in the log below
            returnIntent?.data?.let { data ->
                val size = data.targetFileSize(dialog.viewContext.contentResolver)
                // The video flag goes to both the size check and the error, so the limit and the
                // message follow the media kind.
                if (!AssetHandler.isValidFileSize(size, data.isVideo())) {
                    DialogUtil.showError(CommandError.fileSizeExceeded(data.isVideo()))
                } else {
                    // This expression is the value of let, so a null LocalFileInfo makes let
                    // return null and triggers the elvis log; a null onFilePicked drops the file
                    // without any log.
                    LocalFileInfo.fromUri(data)?.also { localFileInfo ->
                        toolbar.model.onFilePicked?.accept(localFileInfo)
                    }
                }
            } ?: Timber.d("Cannot create LocalFileInfo from null Uri")
        }
    }
}
