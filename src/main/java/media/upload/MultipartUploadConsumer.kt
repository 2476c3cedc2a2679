/*
 * Uploads one chunk as a multipart form request once the file has been opened. It wraps the opened
 * descriptor in a stream and builds a progress-counting request body from the file URI and chunk
 * data. It then passes the value returned by the upload call to onCommandSet. The success and
 * failure wrappers both receive closeFileDescriptor, which holds the stream and the descriptor.
 */
package media.upload

import android.os.ParcelFileDescriptor
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.network.body.ProgressRequestBody
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.data.json.ChunkData
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.consumers2.ActionConsumer
import app.dispatch.MultiActionConsumer
import app.actions5.CompletionActionRunnable
import app.feed.callbacks.SwitchingConsumer
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.io.Serializable

class MultipartUploadConsumer(val onProgress: UploadProgressForwarder,
                              val onCommandSet: MNConsumer<Any>,
                              val onNext: ActionConsumer,
                              val onError: MNConsumer<Any>,
                              val fileInfo: LocalFileInfo,
                              val chunkData: ChunkData,
                              val subscriptionHandler: SubscriptionHandler,
                              val uploadUrl: String
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(rawFileDescriptor: Any)
    {
        // The argument must be a ParcelFileDescriptor; the stream opened on it is given to
        // closeFileDescriptor together with the descriptor.
        val _rawFileDescriptor = rawFileDescriptor as ParcelFileDescriptor
        val fileDescriptor = _rawFileDescriptor.fileDescriptor
        val inputStream = FileInputStream(fileDescriptor)

        val closeFileDescriptor = CompletionActionRunnable(2, inputStream, _rawFileDescriptor)

        // The URI must be non-null. A null URI throws here, after the stream is opened and before
        // the close action is attached to any callback.
        val fileUri = fileInfo.uri!!

        val rawFile = File(fileUri.toString())
        val fileToUpload = rawFile.asRequestBody(fileInfo.mediaType)
        val contentResolver = MBApplication.context.contentResolver

        val countingBody =
            ProgressRequestBody(fileUri, fileToUpload, onProgress,
                fileUri.targetFileSize(contentResolver), chunkData)

        // The part is sent under the form field name fileData with the local filename, wrapping
        // the progress-counting body.
        val body = MultipartBody.Part.createFormData("fileData", fileInfo.filename, countingBody)

        Timber.d("Uploading File Using Multi-Part Upload...")

        val _onComplete = SwitchingConsumer(closeFileDescriptor, onNext)
        val _onError = MultiActionConsumer(6, closeFileDescriptor, onError)

        onCommandSet.accept(
            NetworkPresenter.uploadKalturaVideoAsset(
                subscriptionHandler,
                body,
                uploadUrl,
                _onComplete,
                _onError
            ))
    }

}
