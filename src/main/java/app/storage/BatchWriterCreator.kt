/*
 * Picks the batch writer for one storage write and hands it to the callback. It asks the
 * orchestrator for a writable file, passing previousBatchClosed, and for that file's metadata
 * file, then wraps both with four values from storage in a FileEventBatchWriter. Every path ends
 * in exactly one callback call.
 */
package app.storage

import com.datadog.android.core.internal.persistence.file.FileOrchestrator
import com.datadog.android.v2.api.EventBatchWriter
import com.datadog.android.v2.core.internal.storage.ConsentAwareStorage
import com.datadog.android.v2.core.internal.storage.FileEventBatchWriter
import com.datadog.android.v2.core.internal.storage.NoOpEventBatchWriter

internal class BatchWriterCreator(
    private val orchestrator: FileOrchestrator?,
    private val previousBatchClosed: Boolean,
    private val storage: ConsentAwareStorage,
    private val callback: (EventBatchWriter) -> Unit
) : Runnable {

    override fun run() {
        var eventsWriter: EventBatchWriter? = null
        val batchFile = orchestrator?.getWritableFile(previousBatchClosed)
        val batchMetadataFile = batchFile?.let {
            orchestrator?.getMetadataFile(it)
        }
        if (orchestrator != null && batchFile != null) {
            eventsWriter = FileEventBatchWriter(
                batchFile,
                batchMetadataFile,
                storage.d,
                storage.e,
                storage.h,
                storage.g_2
            )
        } else {
            // Reached when there is no orchestrator or it returns no writable file; the callback
            // still receives a writer.
            eventsWriter = NoOpEventBatchWriter()
        }
        callback(eventsWriter)
    }
}
