/*
 * Reads the consumed window insets provided by an ancestor, lets a subclass derive new insets from
 * them, and provides the result to descendants under the same modifier-local key. The result lives
 * in snapshot state.
 */
package app.layout

import androidx.compose.foundation.layout.ModifierLocalConsumedWindowInsets
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.modifier.ModifierLocalConsumer
import androidx.compose.ui.modifier.ModifierLocalProvider
import androidx.compose.ui.modifier.ModifierLocalReadScope
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo

@Stable
abstract class WindowInsetsModifier(inspectorInfo: InspectorInfo.() -> Unit) :
    ModifierLocalConsumer, ModifierLocalProvider<WindowInsets>, InspectorValueInfo(inspectorInfo) {

    /**
     * Descendants see zero insets until `onModifierLocalsUpdated` first runs.
     */
    val insetsState = mutableStateOf(WindowInsets(0, 0, 0, 0))

    override val key = ModifierLocalConsumedWindowInsets

    override val value get() = insetsState.value

    /**
     * This reruns when the ancestor's provided insets change. Writing to snapshot state lets
     * readers of `value` observe the new result.
     */
    override fun onModifierLocalsUpdated(scope: ModifierLocalReadScope) {
        insetsState.value = calculateInsets(with(scope) { ModifierLocalConsumedWindowInsets.current })
    }

    abstract fun calculateInsets(current: WindowInsets): WindowInsets
}
