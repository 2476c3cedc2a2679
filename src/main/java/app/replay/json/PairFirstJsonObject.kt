package app.replay.json

import com.google.gson.JsonObject

/**
 * Returns the first element of a pair as a JSON object.
 */
internal object PairFirstJsonObject : (Pair<*, *>) -> JsonObject {
    override fun invoke(p1: Pair<*, *>): JsonObject {
        // Throws ClassCastException when the first element is not a JsonObject.
        return p1.first as JsonObject
    }
}
