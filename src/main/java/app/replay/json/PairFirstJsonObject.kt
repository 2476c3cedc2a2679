package app.replay.json

import com.google.gson.JsonObject

/**
 * Returns the first element of a pair as a JSON object.
 */
internal object PairFirstJsonObject : (Pair<*, *>) -> JsonObject {
    override fun invoke(pair: Pair<*, *>): JsonObject {
        // Throws ClassCastException when the first element is not a JsonObject.
        return pair.first as JsonObject
    }
}
