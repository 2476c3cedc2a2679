/*
 * Builds bug-report attachments from app state: the current stack trace, logcat text, a database
 * log dump and the stored screenshot. Each attachment is a file name, a MIME type and a byte
 * payload. The constructor is private, so the companion factories are the only way to create one.
 * Text is encoded to bytes and bitmaps are compressed to JPEG. A missing screenshot or running out
 * of memory gives an attachment with empty data rather than an error.
 */
package com.syrino.android.features.debug.bugreporter.data

import android.graphics.Bitmap

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.legacy.AppModel

import timber.log.Timber

import java.io.ByteArrayOutputStream

class BugAttachment private constructor(
    val fileName: String,
    val mimeType: String,
    val fileData: ByteArray
) {
    companion object {
        fun createStackTrace(): BugAttachment {
            return createTextFile("StackTrace.txt", DebugHelper.stackTrace)
        }

        /**
         * With no screenshot held, this still returns a JPEG attachment with the same name, just
         * with zero bytes.
         */
        fun createScreenshot(): BugAttachment {
            val screenShot = AppModel.getInstance().screenShot
                ?: return BugAttachment(
                    fileName = "Screenshot.jpg",
                    mimeType = "image/jpeg",
                    fileData = ByteArray(0)
                )
            return createImage("Screenshot.jpg", screenShot)
        }

        fun createLogfile(): BugAttachment {
            return createTextFile("Logcat.txt", DebugHelper.logs)
        }

        /**
         * Returns nothing; the attachment reaches onSuccess only when DebugHelper hands back the
         * log bytes.
         */
        fun createLogfileFromDB(onSuccess: MNConsumer<BugAttachment>) {
            DebugHelper.logsFromDB { bytes ->
                onSuccess.accept(createTextFile(
                    "DebugDatabase.txt",
                    bytes
                ))
            }
        }

        fun createTextFile(name: String, text: String): BugAttachment {
            // Kotlin's toByteArray with no charset encodes as UTF-8.
            val bytes = text.toByteArray()
            return BugAttachment(
                fileName = name,
                mimeType = "text/plain",
                fileData = bytes
            )
        }

        fun createImage(name: String, imageData: Bitmap): BugAttachment {
            val fileData = try {
                val stream = ByteArrayOutputStream()
                imageData.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                stream.toByteArray()
            } catch (e: OutOfMemoryError) {
                Timber.w("Could not attach image to bug. Out of memory while handling image data!")
                ByteArray(0)
            }

            return BugAttachment(
                fileName = name,
                mimeType = "image/jpeg",
                fileData = fileData
            )
        }
    }
}
