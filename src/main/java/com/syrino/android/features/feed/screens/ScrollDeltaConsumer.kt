/*
 * Forwards a three-argument scroll callback to the fragment's onScroll, dropping the first
 * argument and casting the other two to Int.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNTriConsumer
import java.io.Serializable

class ScrollDeltaConsumer(
    val fragment: BaseFeedFragment,
) : MNTriConsumer<Any?, Any?, Any?>, Serializable {
    override fun accept(t: Any?, x: Any?, y: Any?) {
        fragment.onScroll(x as Int, y as Int)
    }
}
