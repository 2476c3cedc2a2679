/*
 * Packs three callbacks into one class that casts `source` per method. `apply` maps a Kotlin
 * function over every list element and returns the new list. `invoke` forwards a VideoSize to a
 * player listener. `onRenderMarker` colours a poll marker line and slides it horizontally.
 */
package app.callbacks9

import androidx.arch.core.util.Function
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.syrino.android.R
import com.syrino.android.features.feed.components.polls.PollHotColdComponent
import com.syrino.android.ui.views.ChartView

// Shared callback; the expected type of source depends on which method is called.
class MarkerRenderListener(val source: Any) : Function<Any?, Any?>, ListenerSet.Event<Player.Listener>, ChartView.OnMarkerRenderEventListener {

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): Any? {
        val function = source as Function1<Any?, Any?>
        return (input as List<*>).map { function.invoke(it) }
    }

    override fun invoke(listener: Player.Listener) {
        listener!!.onVideoSizeChanged(source as VideoSize)
    }

    override fun onRenderMarker(color: Int, position: Int) {
        val component = source as PollHotColdComponent
        component.binding.markerLine.setBackgroundColor(color)
        // The bias is the centre of one of ten slots: position 3 gives (3 + 0.5) / 10 = 0.35. The
        // set has no effect until `applyTo` runs on the root.
        component.constraintSet.setHorizontalBias(R.id.marker_line, (position + 0.5f) / 10)
        component.constraintSet.applyTo(component.binding.getRoot())
    }
}
