/*
 * Keeps the registry's f flag in step with lifecycle events. ON_START sets it true, ON_STOP sets
 * it false, and every other event leaves it as it is.
 */
package savedstate.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

internal class SavedStateRegistryObserver(
    val registry: SavedStateRegistry
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            // Until ON_START is delivered, f keeps whatever value it had before this observer was
            // added.
            registry.f = true
        } else if (event == Lifecycle.Event.ON_STOP) {
            registry.f = false
        }
    }
}
