/*
 * Wraps a lambda as a Compose ModifierLocalConsumer that also carries inspector info for tooling.
 * Each time modifier locals update, the read scope is passed straight to the lambda. Two instances
 * compare equal exactly when their lambdas are equal.
 */
package compose.modifier.local

import androidx.compose.runtime.Stable
import androidx.compose.ui.modifier.ModifierLocalConsumer
import androidx.compose.ui.modifier.ModifierLocalReadScope
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo

@Stable
internal class InspectedModifierLocalConsumer(
    val consumer: (ModifierLocalReadScope) -> Unit,
    debugInspectorInfo: InspectorInfo.() -> Unit
) : InspectorValueInfo(debugInspectorInfo), ModifierLocalConsumer {
    override fun onModifierLocalsUpdated(scope: ModifierLocalReadScope) {
        consumer(scope)
    }

    /**
     * Inspector info is left out of equality, so it never makes two otherwise matching instances
     * differ. hashCode uses the same lambda to stay consistent with equals.
     */
    override fun equals(other: Any?) = other is InspectedModifierLocalConsumer &&
        other.consumer == consumer

    override fun hashCode() = consumer.hashCode()
}
