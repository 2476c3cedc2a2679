/*
 * Turns the chunks in the shared grant data into a chain of upload tasks, one ChunkUploadStarter
 * per chunk, added to a ChainedExecutor in list order. The grant holder is passed by reference, so
 * every task reads the same grant. The executor is given the caller's onComplete and this object's
 * stored onError; the onTaskError argument is not used.
 */
package media.upload

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Chunkを準備し、順にアップロードするコマンドを作る
 */

class KalturaChunkUploader(val grantData: Ref.ObjectRef<KalturaGrantData>,
                           val onError: MNConsumer<Any>,
                           val subscriptionHandler: SubscriptionHandler,
                           val fileInfo: LocalFileInfo,
                           val onCommandSet: MNConsumer<Any>,
                           val onProgress: MNConsumer<Any>,
                           val totalSize: Long,
) :
    MNBiConsumer<Any, Any>, Serializable
{

    override fun accept(onComplete: Any, onTaskError: Any) {
        val _onComplete = onComplete as MNAction

        // With no chunks there is nothing to chain, so a generic error is reported and onComplete
        // is never called.
        if (grantData.element.chunks.isEmpty()) {
            onError.accept(CommandError.genericError())
            return
        }

        val executor = ChainedExecutor()

        for (chunk in grantData.element.chunks) {
            chunk.updateSizeWhenEmpty(grantData.element)
            val description =
                "Uploading chunk index ${chunk.index} with size ${chunk.size}"

            executor.addTask(ChainedExecutor.ChainedTask(description, true,
                ChunkUploadStarter(subscriptionHandler, fileInfo
                    , chunk, grantData, onCommandSet, onProgress, totalSize))
            )
        }

        executor.execute(_onComplete, onError)
    }

}
