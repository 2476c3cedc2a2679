package com.syrino.android.features.media.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * One chunk of a chunked upload grant: where it starts in the file, how long it is, and whether it
 * resumes an upload or ends it. bytesRead is kept locally while the chunk is sent.
 */
class ChunkData : JsonData()
{
    @SerializedName("index")       @JvmField var index: Int = DEFAULT_INT
    @SerializedName("size")        @JvmField var size: Long = DEFAULT_LONG
    @SerializedName("resume")      @JvmField var resume: Boolean = false
    @SerializedName("resume_at")   @JvmField var resumeAt: Long = DEFAULT_LONG
    @SerializedName("final_chunk") @JvmField var isFinal: Boolean = false

    @Transient @JvmField var bytesRead: Long = DEFAULT_LONG

    override fun isEmpty(): Boolean = size <= 0
}
