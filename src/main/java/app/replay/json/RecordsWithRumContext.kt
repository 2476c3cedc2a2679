package app.replay.json

import com.datadog.android.sessionreplay.net.BatchesToSegmentsMapper
import com.datadog.android.sessionreplay.utils.SessionReplayRumContext
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Pairs a batch's RUM context with its records, or returns null when either is missing
 * or there are no records.
 */
internal class RecordsWithRumContext(
    private val mapper: BatchesToSegmentsMapper
) : (JsonObject) -> Pair<SessionReplayRumContext, JsonArray>? {
    override fun invoke(p1: JsonObject): Pair<SessionReplayRumContext, JsonArray>? {
        // Both lookups run before the check, even when the first already returns null.
        val records = mapper.records(p1)
        val rumContext = mapper.rumContext(p1)
        // An empty records array is treated like a missing one, so a context never travels without
        // records.
        return if (records == null || rumContext == null || records.isEmpty()) {
            null
        } else {
            rumContext to records
        }
    }
}
