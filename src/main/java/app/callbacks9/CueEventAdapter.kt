package app.callbacks9

import androidx.arch.core.util.Function
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.util.ListenerSet

// Shared callback; the expected type of source depends on which method is called.
class CueEventAdapter(val source: Any) : Function<Any?, Any?>, ListenerSet.Event<Player.Listener> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): Any? {
        // In this method source must be a function.
        return (source as Function1<Any?, Any?>).invoke(input)
    }

    override fun invoke(listener: Player.Listener) {
        // In this method source must be a CueGroup.
        listener.onCues(source as CueGroup)
    }
}
