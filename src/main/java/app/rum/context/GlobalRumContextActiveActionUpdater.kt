/*
 * A function that is applied to a shared global RUM context map when an action becomes active in a
 * view. It either replaces the whole map with rumContext's map, or leaves the map unchanged and
 * logs a debug message for maintainer and telemetry targets.
 */
package app.rum.context

import com.datadog.android.core.internal.utils.getInternalLogger
import com.datadog.android.rum.internal.domain.RumContext
import com.datadog.android.rum.internal.domain.scope.RumViewScope
import com.datadog.android.v2.api.InternalLogger

class GlobalRumContextActiveActionUpdater(
    private val scope: RumViewScope,
    private val rumContext: RumContext
) : (MutableMap<String, Any?>) -> Unit {

    override fun invoke(currentRumContext: MutableMap<String, Any?>) {
        val sessionId = currentRumContext["session_id"]
        val currentContextViewId = currentRumContext["view_id"]
        // Update when the context belongs to another session or already references this view
        if (sessionId != scope.r || currentContextViewId == scope.viewId) {
            // Clearing before putAll ensures that keys missing from rumContext do not survive from
            // the previous context.
            currentRumContext.clear()
            currentRumContext.putAll(rumContext.toMap())
        } else {
            internalLogger.log(
                InternalLogger.Level.DEBUG,
                listOf(InternalLogger.Target.MAINTAINER, InternalLogger.Target.TELEMETRY),
                "Trying to update active action in the global RUM context, " +
                        "but the context doesn't reference this view."
            )
        }
    }
}
