package app.replay.json

import com.datadog.android.sessionreplay.gson.safeGetAsJsonObject
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

/**
 * Parses UTF-8 bytes into a JSON object, or returns null when they do not hold one.
 */
internal object BytesToJsonObject : (ByteArray) -> JsonObject? {
    override fun invoke(p1: ByteArray): JsonObject? {
        return try {
            // Non-object JSON such as an array or primitive yields null rather than throwing.
            JsonParser.parseString(String(p1, Charsets.UTF_8)).safeGetAsJsonObject()
        } catch (e: JsonParseException) {
            // Malformed text becomes null instead of an exception, so one bad batch is skipped.
            null
        } catch (e: java.lang.IllegalStateException) {
            null
        }
    }
}
