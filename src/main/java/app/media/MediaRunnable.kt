/*
 * Runs one of four actions on a target object, chosen by a kind code. Kind 0 sets a field on the
 * HLS wrapper and then calls one of its methods. Kind 1 requests focus and the keyboard only when
 * the search view's flag is set. Kind 2 notifies each registered YouTube player listener of an API
 * change. Any other code passes the target to JavaI420Buffer as a nullable ByteBuffer.
 */
package app.media

import com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper
import com.google.android.material.search.SearchView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import java.nio.ByteBuffer
import org.amazon.chime.webrtc.JavaI420Buffer

class MediaRunnable(
	private val target: Any,
	private val kind: Int
) : Runnable {
	override fun run() {
		when (kind) {
			0 -> {
				val hlsSampleStreamWrapper: HlsSampleStreamWrapper = target as HlsSampleStreamWrapper
				hlsSampleStreamWrapper.C = true
				hlsSampleStreamWrapper.i()
			}
			1 -> {
				val searchView: SearchView = target as SearchView
				if (searchView.v) {
					searchView.requestFocusAndShowKeyboard()
				}
			}
			2 -> {
				val youTubePlayerBridge: YouTubePlayerBridge = target as YouTubePlayerBridge
				// Each listener is cast to YouTubePlayerListener and gets the same player
				// instance.
				val it = youTubePlayerBridge.a.listeners.iterator()
				while (it.hasNext()) {
					(it.next() as YouTubePlayerListener).onApiChange(youTubePlayerBridge.a.instance)
				}
			}
			else -> JavaI420Buffer.a(target as ByteBuffer?)
		}
	}
}
