package app.replay.json

import com.datadog.android.sessionreplay.gson.safeGetAsJsonObject
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Returns the element as a JSON object, or null when it is not one.
 */
internal object ElementToJsonObject : (JsonElement) -> JsonObject? {
    override fun invoke(p1: JsonElement): JsonObject? {
        // Arrays, primitives and JSON null all come back as null.
        return p1.safeGetAsJsonObject()
    }
}
