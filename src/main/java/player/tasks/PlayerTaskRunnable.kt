/*
 * run copies the three constructor values into locals and switches on kind. Each branch casts
 * target and payload to the types it needs, so a mismatched pair throws ClassCastException from
 * run. Nothing is kept between calls.
 */
package player.tasks

import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.common.util.concurrent.SettableFuture
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge

/**
 * Kind 0 releases the license helper's session manager and completes the future;
 * any other kind forwards a playback quality change to the player listeners.
 */
class PlayerTaskRunnable(
    private val kind: Int,
    private val target: Any,
    private val payload: Any
) : Runnable {
    override fun run() {
        val kind = kind
        val payload = this.payload
        val target = this.target
        when (kind) {
            0 -> {
                target as OfflineLicenseHelper
                payload as SettableFuture<Void?>
                // Any Throwable from release is caught and stored in the future. run then returns
                // normally, and anyone waiting on the future sees the failure from get().
                try {
                    target.b.release()
                    // The future is completed with null only when release returns without
                    // throwing.
                    payload.set(null)
                } catch (e: Throwable) {
                    payload.setException(e)
                }
            }
            else -> {
                target as YouTubePlayerBridge

                payload as PlayerConstants.PlaybackQuality
                // Every listener receives the same instance and the same quality.
                target.a.listeners.forEach {
                    it.onPlaybackQualityChange(
                        target.a.getInstance(),
                        payload
                    )
                }
            }
        }
    }

}
