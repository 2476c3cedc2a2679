package ui.compose

import androidx.compose.runtime.State

/**
 * Remembers the value a state held when created and reports whether it, or any parent, has changed since.
 */
class StateSnapshot(
    resolveResult: State<Any>,
    val parent: StateSnapshot?,
) {
    val state: State<Any> = resolveResult

    val initialValue: Any = resolveResult.value

    /**
     * Uses identity comparison, so an equal but newly created value still counts as stale, and
     * staleness of any ancestor propagates down the chain.
     */
    fun isStale(): Boolean =
        state.value !== initialValue || (parent != null && parent.isStale())
}
