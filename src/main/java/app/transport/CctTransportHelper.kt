/*
 * Bundles three unrelated callbacks with static ASN.1 and provider helpers. As an event store
 * function it drains a Cursor and joins the column 0 blobs into one byte array. As a retry
 * strategy it re-issues a request to a redirect URL. Its tab callback does nothing, and the
 * companion helpers share no state with the instance.
 */
package app.transport

import android.database.Cursor
import cct.CctTransportBackend.HttpRequest
import cct.CctTransportBackend.HttpResponse
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.retries.RetryStrategy
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider
import org.bouncycastle.util.Arrays

class CctTransportHelper : RetryStrategy<HttpRequest, HttpResponse>, SQLiteEventStore.Function<Any?, Any?>,
    TabLayoutMediator.TabConfigurationStrategy {

    /**
     * A null or non-Cursor argument fails the cast; the cursor is read from its current position
     * onward and is not closed here.
     */
    override fun apply(cr: Any?): Any {
        val keyStore = cr as Cursor
        val encoding: Encoding = SQLiteEventStore.PROTOBUF_ENCODING

        // Starting the total at 0 makes the result length exactly the sum of the blob lengths.
        return reduce(0, keyStore)
    }

    /**
     * First pass collects blobs and sums sizes, second copies them in cursor order; blobs of 3 and
     * 5 bytes give 8 bytes with the second at offset 3, and an empty cursor gives an empty array.
     */
    private fun reduce(accumulator: Int, keyStore: Cursor): ByteArray {
        var input = accumulator

        // Read all the blobs from the cursor and then condense them into a single byte[].
        val results = ArrayList<ByteArray>()

        while (keyStore.moveToNext()) {
            val blob : ByteArray = keyStore.getBlob(0)
            results.add(blob)
            input += blob.size
        }

        // Create a ByteArray that fits the size of the blob required.
        val allBytes= ByteArray(input)

        // Copy the various byte arrays into a single byte array.
        var offset = 0
        for (i in results.indices) {
            val currentByteArray : ByteArray = results[i]
            // Advancing offset by each copied length packs blobs back to back with no separators.
            System.arraycopy(currentByteArray, 0, allBytes, offset, currentByteArray.size)
            offset += currentByteArray.size
        }

        return allBytes
    }

    override fun shouldRetry(httpRequest: HttpRequest, previousResponse: HttpResponse): HttpRequest? {
        // Only a response with a redirect URL yields a new request; null means no further attempt.
        return if (previousResponse.redirectUrl != null) {
            Logging.d(
                "CctTransportBackend",
                "Following redirect to: %s",
                previousResponse.redirectUrl
            )
            // Keeps the original body and API key, changing only the target URL.
            HttpRequest(
                previousResponse.redirectUrl,
                httpRequest.requestBody,
                httpRequest.apiKey)
        } else {
            null
        }
    }

    /**
     * Leaves every tab exactly as the mediator created it.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        return
    }

    // Shared helpers for building algorithm names and reading ASN.1 octet strings.
    companion object {
        @JvmStatic
        fun appendIdentifier(prefix: String, identifier: ASN1ObjectIdentifier): String {
            // Concatenates prefix with the identifier's string form, its dotted numeric id.
            return StringBuilder(prefix).append(identifier).toString()
        }

        @JvmStatic
        fun addAlgorithm(
            builder: StringBuilder,
            prefix: String,
            suffix: String,
            provider: ConfigurableProvider,
            key: String,
        ): StringBuilder {
            builder.append(prefix)
            builder.append(suffix)
            provider.addAlgorithm(key, builder.toString())
            // The caller's builder keeps the appended text, so with empty builder, prefix "A." and
            // suffix "B", "A.B" is registered and a fresh empty builder is returned.
            return StringBuilder()
        }

        @JvmStatic
        fun cloneOctetsAt(sequence: ASN1Sequence, index: Int): ByteArray {
            // Copies the octets so changes to the result never reach the sequence's own data.
            return Arrays.clone(ASN1OctetString.getInstance(sequence.getObjectAt(index)).octets)
        }
    }
}
