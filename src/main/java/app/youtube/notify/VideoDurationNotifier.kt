/*
 * Runnable that passes the video duration to every listener in bridge.a, along with its instance.
 */
package app.youtube.notify

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge

class VideoDurationNotifier(private val bridge : YouTubePlayerBridge,
														private val duration : Float) : Runnable {
	override fun run() {
		for(l in bridge.a!!.listeners) {
			l.onVideoDuration(
				bridge.a!!.instance,
				duration
			)
		}
	}
}
