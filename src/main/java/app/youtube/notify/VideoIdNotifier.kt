/*
 * Runnable that passes the video id to every listener in bridge.a, along with its instance.
 */
package app.youtube.notify

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge

class VideoIdNotifier(private val bridge : YouTubePlayerBridge, private val videoId : String) : Runnable {
	override fun run() {
		for(l in bridge.a!!.listeners) {
			l.onVideoId(
				bridge.a!!.instance,
				videoId
			)
		}
	}
}
