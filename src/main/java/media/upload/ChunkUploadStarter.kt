/*
 * Starts the upload of one chunk. It builds that chunk's upload URL from the shared grant data,
 * then asks AssetHandler to validate the local file's size and pass the opened file to a
 * MultipartUploadConsumer. The progress, completion and error routes are wired here. Completion
 * goes through ActionConsumer(3, ...) with the shared grant holder and the caller's onComplete. A
 * failed validation goes to ConfigConsumer(5, ...) with the caller's onError.
 */
package media.upload

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.data.json.ChunkData
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.dispatch.ConfigConsumer
import app.consumers2.ActionConsumer
import timber.log.Timber
import java.io.Serializable
import kotlin.jvm.internal.Ref

class ChunkUploadStarter(val subscriptionHandler: SubscriptionHandler,
                         val fileInfo: LocalFileInfo,
                         val chunkData: ChunkData,
                         val grantData: Ref.ObjectRef<KalturaGrantData>,
                         val onCommandSet: MNConsumer<Any>,
                         val onProgress: MNConsumer<Any>,
                         val totalSize: Long,
) :
    MNBiConsumer<Any, Any>, Serializable {

    override fun accept(onComplete: Any, onError: Any) {
        // Both callbacks arrive untyped and must be an MNAction and an MNConsumer, or these casts
        // throw before the URL is computed.
        val _onComplete = onComplete as MNAction
        val _onError = onError as MNConsumer<Any>

        val uploadUrl = grantData.element.computeChunkedUploadUrl(chunkData)

        Timber.d("Starting %s File Upload: %s", fileInfo.mediaType, fileInfo.filename)
        AssetHandler.validateFileSize(
            fileInfo.uri,
            MultipartUploadConsumer(
                UploadProgressForwarder(
                    onProgress,
                    grantData,
                    totalSize
                ),
                onCommandSet,
                ActionConsumer(3, grantData, _onComplete),
                _onError,
                fileInfo,
                chunkData,
                subscriptionHandler,
                uploadUrl),
            ConfigConsumer(5, _onError),
            true)
    }
}
