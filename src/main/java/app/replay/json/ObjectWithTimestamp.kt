package app.replay.json

import com.datadog.android.sessionreplay.net.BatchesToSegmentsMapper
import com.google.gson.JsonObject

/**
 * Pairs a JSON object with its timestamp, or returns null when it has none.
 */
internal class ObjectWithTimestamp(private val mapper: BatchesToSegmentsMapper) :
    (JsonObject) -> Pair<JsonObject, Long>? {
    override fun invoke(p1: JsonObject): Pair<JsonObject, Long>? {
        // Objects without a timestamp yield null, so callers can drop them.
        return mapper.timestamp(p1)?.let { timestamp ->
            p1 to timestamp
        }
    }
}
