/*
 * A function that is applied to a shared global RUM context map when a StopView event arrives. It
 * either overwrites the map with rumContext's map, or leaves the map as it is and sends a debug
 * log to maintainer and telemetry targets.
 */
package app.rum.context

import com.datadog.android.core.internal.utils.getInternalLogger
import com.datadog.android.rum.internal.domain.RumContext
import com.datadog.android.rum.internal.domain.scope.RumViewScope
import com.datadog.android.v2.api.InternalLogger

class GlobalRumContextStopViewUpdater(
    private val scope: RumViewScope,
    private val rumContext: RumContext
) : (MutableMap<String, Any?>) -> Unit {

    override fun invoke(currentRumContext: MutableMap<String, Any?>) {
        val sessionId = currentRumContext["session_id"]
        val currentContextViewId = currentRumContext["view_id"]
        // Update when the context belongs to another session or already references this view
        if (sessionId != scope.r || currentContextViewId == scope.viewId) {
            // The map is emptied first, so after putAll it holds exactly rumContext's entries and
            // no stale ones.
            currentRumContext.clear()
            currentRumContext.putAll(rumContext.toMap())
        } else {
            internalLogger.log(
                InternalLogger.Level.DEBUG,
                listOf(InternalLogger.Target.MAINTAINER, InternalLogger.Target.TELEMETRY),
                "Trying to update global RUM context when StopView event arrived, " +
                        "but the context doesn't reference this view."
            )
        }
    }
}
