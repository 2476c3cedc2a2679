/*
 * Runnable that passes the loaded fraction to every listener in bridge.a, along with its instance.
 */
package app.youtube.notify

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge

class VideoLoadedFractionNotifier(private val bridge : YouTubePlayerBridge,
																	private val fraction : Float) : Runnable {
	override fun run() {
		// Here and in the other notifiers, the !! operator throws if bridge.a is null when run()
		// executes.
		for(l in bridge.a!!.listeners) {
			l.onVideoLoadedFraction(
				bridge.a!!.instance,
				fraction
			)
		}
	}
}
