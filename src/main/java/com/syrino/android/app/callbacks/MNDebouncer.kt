package com.syrino.android.app.callbacks

import com.syrino.android.app.managers.AppUtil
import app.callbacks.dispatch.DebouncedBiConsumer
import app.callbacks.dispatch.DebouncedQuadConsumer
import app.callbacks.dispatch.DebouncedQuadToFiveConsumer
import app.callbacks.dispatch.DebouncedTriConsumer
import app.callbacks.dispatch.DispatchActionWithArgs
import app.callbacks.dispatch.MultiCallbackConsumer
import app.callbacks.dispatch.OnboardingCallbackAction
import app.callbacks.dispatch.SwitchAction
import app.callbacks.dispatch.SwitchBiConsumer
import app.callbacks.dispatch.SwitchTriConsumer

/**
 * Helper class for safely debouncing [MNAction]s and [MNConsumer]s
 */
class MNDebouncer(private val unlockDelay: Long = 1000) {

    /**
     * Exposed as a plain Java field so the dispatch wrappers can read and set it directly. unlock
     * only acts while this is true.
     */
    @JvmField
    var pending = false

    /**
     * Unlocks [MNAction]s and [MNConsumer]s managed by this debouncer after the unlock delay, if they are locked.
     */
    fun unlock() {
        // When nothing is locked, unlock schedules nothing, so calling it repeatedly is harmless.
        if (pending) {
            // The release waits unlockDelay ms (1000 by default), so a second tap inside that
            // window is still ignored.
            AppUtil.runAfterDelay(unlockDelay, OnboardingCallbackAction(this, 0))
        }
    }

    /**
     *  Returns an action that fires on first execution and locks itself until [unlock] is called
     */
    fun debouncedAction(callback: () -> Unit): MNAction = SwitchAction(0, this, callback)

    /**
     *  Returns a bi consumer that fires on first execution and locks itself until [unlock] is called
     */
    fun <T1, T2> debouncedBiConsumer(callback: (T1, T2) -> Unit): MNBiConsumer<T1,T2> =
        DebouncedBiConsumer(this, callback as (Any?, Any?) -> Unit)

    /**
     *  Returns a quad consumer that fires on first execution and locks itself until [unlock] is called
     */
    fun <T1, T2, T3, T4> debouncedQuadConsumer(
        callback: (T1, T2, T3, T4) -> Unit
    ): MNQuadConsumer<T1, T2, T3, T4> = DebouncedQuadConsumer(this, callback as (Any?, Any?, Any?, Any?) -> Unit)

    /**
     *  Returns a triconsumer that fires on first execution and locks itself until [unlock] is called
     */
    fun <T1, T2, T3> debouncedTriConsumer(callback: (T1, T2, T3) -> Unit): MNTriConsumer<T1, T2, T3> =
        SwitchTriConsumer(0, this, callback)

    /**
     *  Returns a consumer that fires on first execution and locks itself until [unlock] is called
     */
    fun <T> debouncedConsumer(callback: (T) -> Unit): MNConsumer<T> = MNConsumer {
        // As debouncedAction: the callback gets only the value; the debouncer unlocks itself after it
        if (!pending) {
            pending = true
            callback(it)
            unlock()
        }
    }

    /**
     *  Returns an action whose callback receives an unlock action so that it can unlock itself
     */
    fun lockableAction(callback: (MNAction) -> Unit): MNAction =
        DispatchActionWithArgs(0, this, callback)

    /**
     *  Returns a biconsumer whose callback receives an unlock action so that it can unlock itself
     */
    fun <T1, T2> lockableBiConsumer(
        callback: (T1, T2, MNAction) -> Unit
    ): MNBiConsumer<T1, T2> = SwitchBiConsumer(0, this, callback)

    /**
     *  Returns a triconsumer whose callback receives an unlock action so that it can unlock itself
     */
    fun <T1, T2, T3> lockableTriConsumer(
        callback: (T1, T2, T3, MNAction) -> Unit
    ) : MNTriConsumer<T1, T2, T3> = DebouncedTriConsumer(this, callback as (Any?, Any?, Any?, MNAction) -> Unit)

    /**
     *  Returns a quadconsumer whose callback receives an unlock action so that it can unlock itself
     */
    fun <T1, T2, T3, T4> lockableQuadConsumer(
        callback: (T1, T2, T3, T4, MNAction) -> Unit
    ) : MNQuadConsumer<T1, T2, T3, T4> = DebouncedQuadToFiveConsumer(this, callback as (Any?, Any?, Any?, Any?, Any?) -> Unit)

    /**
     *  Returns a consumer whose callback receives an unlock action so that it can unlock itself
     */
    fun <T> lockableConsumer(callback: (T, MNAction) -> Unit) : MNConsumer<T> =
        MultiCallbackConsumer(0, this, callback)
}
