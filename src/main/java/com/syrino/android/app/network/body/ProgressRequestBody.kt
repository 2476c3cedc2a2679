/*
 * Streams a file from a content Uri as an OkHttp request body, either whole or as one chunk, and
 * reports upload progress as a percentage. writeTo copies the file through the inner CountingSink,
 * which counts bytes, stores them in the chunk data and posts percentages to onProgress on the UI
 * thread; the delegate supplies only the content type.
 */
package com.syrino.android.app.network.body

import android.net.Uri
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.media.data.json.ChunkData
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer
import okio.source

class ProgressRequestBody(
    val uri: Uri,
    var delegate: RequestBody,
    val onProgress: MNConsumer<Int>,
    val fileSize: Long = -1L,
    val chunkData: ChunkData = ChunkData()
) : RequestBody() {

    /**
     * A non-empty chunk sends its own size; otherwise fileSize is used, where the default -1 tells
     * OkHttp the length is unknown.
     */
    override fun contentLength() = if (chunkData.isNotEmpty()) chunkData.size else fileSize

    override fun contentType(): MediaType? = delegate.contentType()

    override fun writeTo(sink: BufferedSink) {
        val countingSink = CountingSink(sink).buffer()

        val reader = MBApplication.getContext().contentResolver.openInputStream(uri)
            ?: throw IOException(TechDebt.resolveString(R.string.error_try_again))

        try {
            chunkData.takeIf { it.isNotEmpty() }?.let { data ->
                val source = reader.source().buffer()
                // Skips the bytes before resumeAt, then copies exactly contentLength bytes; for
                // example, resumeAt 4096 with size 1024 sends bytes 4096 to 5119.
                if (data.resumeAt > -1) {
                    source.skip(data.resumeAt)
                }
                countingSink.write(source, contentLength())
            } ?: run {
                countingSink.writeAll(reader.source())
            }
        } finally {
            reader.close()
        }

        // The counting sink is buffered, so this flush pushes the remaining bytes through it,
        // which also produces the final progress report.
        countingSink.flush()
    }

    inner class CountingSink(delegate: Sink) : ForwardingSink(delegate) {

        private var bytesWritten = 0L
        internal var progressReported = false

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount

            val bytesRead = bytesWritten
            if (!progressReported || bytesRead == contentLength()) {
                progressReported = true
                // Share of the body written so far, e.g. 512 of 2048 bytes gives 25.
                val current = (bytesRead.toFloat() / contentLength().toFloat() * 100).toInt()

                if (chunkData.isNotEmpty()) {
                    chunkData.bytesRead = bytesWritten
                }

                AppUtil.runOnUiThread {
                    onProgress.accept(current)
                }

                // Throttle progress reports to one per 300 ms; the report of the last byte always goes out
                AppUtil.runAfterDelay(300L) { progressReported = false }
            }
        }
    }

    companion object

}
