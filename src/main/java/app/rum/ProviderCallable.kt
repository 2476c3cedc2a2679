/*
 * Wraps a lookup as a Callable. Kind 0 returns the target as a RumMonitor; any other kind fetches
 * the "firebase" entry from a RemoteConfigComponent.
 */
package app.rum

import com.datadog.android.rum.RumMonitor
import com.google.firebase.remoteconfig.RemoteConfigComponent
import java.util.concurrent.Callable

class ProviderCallable(
	private val target: Any,
	private val kind: Int
) : Callable<Any?> {
	override fun call(): Any? {
		return when (kind) {
			0 -> target as RumMonitor
			else -> (target as RemoteConfigComponent).get("firebase")
		}
	}
}
