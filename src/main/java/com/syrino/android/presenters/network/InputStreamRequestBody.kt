/*
 * Streams the content behind a Uri into an OkHttp request body, opening it through the
 * application's content resolver only when OkHttp writes the body.
 */
package com.syrino.android.presenters.network

import android.net.Uri
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.resolveString
import com.syrino.android.features.media.data.LocalFileInfo
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/**
 * An [InputStream]-based implementation of okhttp3's [RequestBody].
 */
class InputStreamRequestBody(private val contentType : MediaType?, private val uri : Uri?) : RequestBody()
{
    constructor(localFileInfo : LocalFileInfo) : this(localFileInfo.mediaType, localFileInfo.uri)

    override fun contentType() : MediaType? = contentType

    /**
     * -1 tells OkHttp the length is unknown, so no fixed Content-Length is sent.
     */
    override fun contentLength() : Long = -1

    @Throws(IOException::class)
    override fun writeTo(sink : BufferedSink)
    {
        val context = MBApplication.getContext()
        val inputStream = uri?.let { context.contentResolver.openInputStream(it) }

        // A null uri and a null stream from the resolver both end in an IOException with the
        // localized retry message.
        if (inputStream != null)
        {
            inputStream.use { sink.writeAll(it.source()) }
        }
        else
        {
            throw IOException(context.resolveString(R.string.error_try_again))
        }
    }
}
