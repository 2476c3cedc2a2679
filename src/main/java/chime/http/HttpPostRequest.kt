/*
 * Sends a single JSON POST over HttpURLConnection and returns the outcome as an HttpResponse. The
 * caller supplies the body, URL and headers at construction. send then blocks the calling thread
 * while it writes the body, reads either the normal stream or the error stream, and wraps the
 * result. A status outside 200 to 299 yields the body plus an HttpException holding the code. Any
 * exception along the way is logged and turned into a response with a null body.
 */
package chime.http

import com.amazonaws.services.chime.sdk.meetings.internal.utils.HttpException
import com.amazonaws.services.chime.sdk.meetings.internal.utils.HttpResponse
import com.amazonaws.services.chime.sdk.meetings.internal.utils.HttpUtils
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

internal class HttpPostRequest(
    private val logger: Logger?,
    private val body: String,
    private val url: URL,
    private val headers: Map<String, String?>
) {

    /**
     * Blocking Http connection API.
     *
     * @return Response with the body in String
     */
    fun send(): HttpResponse {

        // Collects the response body; it stays empty when no stream is available.
        val sb = StringBuffer()
        try {
            val connection =
                (FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection).apply {
                    requestMethod = "POST"
                    doInput = true
                    doOutput = true
                    headers.forEach { (key, value) -> setRequestProperty(key, value) }
                    // This is set after the caller's headers, and setRequestProperty overwrites an
                    // existing key, so it replaces any Content-Type the caller supplied.
                    setRequestProperty("Content-Type", "application/json")
                    // If the named system property is unset, null is passed as the value.
                    setRequestProperty(
                        HttpUtils.USER_AGENT_HEADER,
                        System.getProperty(HttpUtils.SYSPROP_USER_AGENT)
                    )
                }

            // Write to the connection
            connection.outputStream.use {
                // toByteArray encodes as UTF-8, and the byte count bounds the write. For example,
                // "é" is one character but two bytes.
                val bytes = body.toByteArray()
                it.write(bytes, 0, bytes.size)
            }

            // In case of any server errors, go through error stream
            val inputStream = if (connection.responseCode in
                HttpURLConnection.HTTP_OK until HttpURLConnection.HTTP_MULT_CHOICE
            ) {
                connection.inputStream
            } else {
                // errorStream can be null, for example when the server sent no body. The null
                // check below then skips reading and leaves the body empty.
                connection.errorStream
            }

            // Get response in String
            if (inputStream != null) BufferedReader(InputStreamReader(inputStream)).use { reader ->
                var line = reader.readLine()
                // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
                while (line != null) {
                    sb.append(line)
                    line = reader.readLine()
                }
                reader.close()
            }

            // Attach the error in case of server errors
            return if (connection.responseCode !in
                HttpURLConnection.HTTP_OK until HttpURLConnection.HTTP_MULT_CHOICE
            ) {
                // For example, a 404 keeps the error body text and attaches HttpException(404),
                // while a 200 gets a null error.
                HttpResponse(sb.toString(), HttpException(connection.responseCode))
            } else {
                HttpResponse(sb.toString(), null)
            }
        } catch (e: Exception) {
            // Handle error if server fails to respond
            logger?.error(HttpUtils.TAG, "Unable to send request $e")
            // Connect, write and read failures all end here alike: the body is null and the
            // exception's text goes into the HttpException.
            return HttpResponse(
                null,
                HttpException(null, e.toString())
            )
        }
    }
}
