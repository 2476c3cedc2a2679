/*
 * Handles the result that comes back to an activity after media is picked. It accepts only the
 * request code it was built with and RESULT_OK. It then reads the picked Uri from the intent and
 * checks its size against the limit for its media kind. If the size is allowed, it passes a
 * LocalFileInfo wrapped in MNOptional to onMediaPicked. The dialog supplies the context whose
 * ContentResolver measures the file.
 */
package app.actions10

import android.app.Activity
import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.IntentUtil
import com.syrino.android.extensions.isVideo
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class ActivityResultHandler(
    val acceptActivityResultId: Int,
    val dialog: MBDialog,
    val onMediaPicked: MNConsumer<Any?>
) : MNTriConsumer<Any?, Any?, Any?>, Serializable {

    override fun accept(requestCode: Any?, resultCode: Any?, extras: Any?) {
        // A value of another type throws ClassCastException at these casts, while null passes
        // through and later fails the checks quietly.
        val requestCodeInt = requestCode as Int?
        val resultCodeInt = resultCode as Int?
        val intent = extras as Intent?
        Timber.d("Got Activity Result: " + requestCodeInt + ", " + resultCodeInt + ", " +
            IntentUtil.toDebugString(intent))

        if (requestCodeInt != null && requestCodeInt == acceptActivityResultId) {
            if (resultCodeInt != null && resultCodeInt == Activity.RESULT_OK) {
                if (intent != null) {
                    val pickedMedia = intent.data
                    if (pickedMedia != null) {
                        val newUserMedia: LocalFileInfo?
                        val contentResolver = dialog.viewContext.contentResolver
                        // The size is measured through the ContentResolver and then judged by
                        // AssetHandler against the video or non-video limit.
                        newUserMedia = if (!AssetHandler.isValidFileSize(pickedMedia.targetFileSize(contentResolver), pickedMedia.isVideo())) {
                            DialogUtil.showError(CommandError.fileSizeExceeded(pickedMedia.isVideo()))
                            // An oversized file shows the error and ends here, so onMediaPicked is
                            // never called for it.
                            return
                        } else {
                            LocalFileInfo.fromUri(pickedMedia)
                        }

                        if (newUserMedia != null) {
                            onMediaPicked.accept(MNOptional(newUserMedia))
                            return
                        }
                    }
                }
                // Reached when the result is OK but the intent or its data is null, or when
                // fromUri returns null. No callback runs in that case.
                Timber.d("Cannot create LocalFileInfo from null Uri")
            }
        }
    }
}
