/*
 * Lets one target serve as a list mapper, a player listener event or a scroll listener, depending
 * on which interface the caller uses; each method casts target itself.
 */
package app.callbacks9

import androidx.arch.core.util.Function
import androidx.core.widget.NestedScrollView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.exoplayer2.util.ListenerSet
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment

class FunctionListAdapter(val target: Any?) : Function<Any?, Any?>, ListenerSet.Event<Any?>, NestedScrollView.OnScrollChangeListener {
    override fun apply(input: Any?): Any? {
        val function = target as Function<Any?, Any?>
        // The result is a new list in input order, with one applied value per element.
        return (input as List<*>).map { function.apply(it) }
    }

    override fun invoke(listener: Any?) {
        val state = target as SimpleBasePlayer.State
        (listener as Player.Listener).onPlaybackStateChanged(state.playbackState)
    }

    /**
     * Every scroll change, whatever its offsets, refreshes the fragment's right action.
     */
    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        (target as BaseAboutPlanFragment<*>).refreshRightAction()
    }
}
