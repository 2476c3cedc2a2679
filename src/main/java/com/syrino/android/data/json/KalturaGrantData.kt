/*
 * Holds the grant for a chunked Kaltura upload: session, target URL, upload id, chunk size and the
 * chunk list. Callers build each chunk's request URL from uploadUrl and that chunk's flags, and
 * sum the chunks' bytesRead into one percentage for the whole file.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.extensions.addQueryParameters
import com.syrino.android.features.media.data.json.ChunkData
import kotlin.jvm.JvmField

class KalturaGrantData : JsonData()
{
    companion object
    {
        private const val FINAL_CHUNK_KEY = "finalChunk"

        private const val RESUME_AT_KEY = "resumeAt"

        private const val RESUME_KEY = "resume"

        private const val INITIAL_PROGRESS = 0L

        private const val PERCENT_MULTIPLIER = 100
    }

    @JvmField
    @SerializedName("kaltura_session")
    var kalturaSession = ""

    @JvmField
    @SerializedName("upload_url")
    var uploadUrl = ""

    @JvmField
    @SerializedName("upload_id")
    var uploadId = ""

    @JvmField
    @SerializedName("chunk_size")
    var chunkSize = DEFAULT_LONG

    @JvmField
    @SerializedName("chunks")
    var chunks = mutableListOf<ChunkData>()

    private val isEmptyData get() = kalturaSession.isEmpty()

    /**
     * Each of finalChunk, resume and resumeAt becomes a one-value list holding the chunk field as
     * text; addQueryParameters decides how they join uploadUrl.
     */
    fun computeChunkedUploadUrl(chunkData: ChunkData): String
    {
        val queryParams = mutableMapOf(
            FINAL_CHUNK_KEY to listOf(chunkData.isFinal.toString()),
            RESUME_KEY to listOf(chunkData.resume.toString()),
            RESUME_AT_KEY to listOf(chunkData.resumeAt.toString())
            )

        return uploadUrl.addQueryParameters(queryParams)
    }

    /**
     * Negative bytesRead values are skipped, and the sum times 100 uses integer division, so 250
     * of 1000 bytes gives 25 and 999 gives 99. A contentLength of zero throws ArithmeticException.
     */
    fun computeOverallProgress(contentLength: Long): Int
    {
        var readSoFar : Long = INITIAL_PROGRESS
        chunks.forEach { chunks -> if (chunks.bytesRead>-1) readSoFar += chunks.bytesRead }

        return ((readSoFar * PERCENT_MULTIPLIER) / contentLength).toInt()
    }

    override fun isEmpty() = isEmptyData
}
