/*
 * Lets one target act as a list function, a player listener event or a progressive media extractor
 * factory, casting target per method.
 */
package app.callbacks9

import androidx.arch.core.util.Function
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.source.BundledExtractorsAdapter
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor
import com.google.android.exoplayer2.util.ListenerSet

class PlaybackStateAdapter(val target: Any?) :
    Function<Any?, Any?>,
    ListenerSet.Event<Any?>,
    ProgressiveMediaExtractor.Factory
{
    // Target must be a one-argument function that returns a list; a non-list input or result
    // throws ClassCastException.
    override fun apply(listener: Any?): Any? =
        (target as (Any?) -> Any?).invoke(listener as List<*>) as List<*>

    // Creates a new adapter around the same extractors factory on each call; playerId is not used.
    override fun createProgressiveMediaExtractor(playerId: PlayerId): ProgressiveMediaExtractor =
        BundledExtractorsAdapter(target as ExtractorsFactory)

    override fun invoke(listener: Any?) {
        val state = target as SimpleBasePlayer.State
        (listener as Player.Listener).onIsPlayingChanged(SimpleBasePlayer.q(state))
    }
}
