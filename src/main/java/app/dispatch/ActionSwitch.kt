package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable
import timber.log.Timber

/** Action whose behaviour is picked by [kind]; every branch forwards to [action]. */
class ActionSwitch(val kind:Int,
						 val action:MNAction
):MNAction, Serializable {
	/**
	 * Kinds 1 and above behave the same and call the action directly; only kind 0 logs first and
	 * goes through safeInvoke.
	 */
	override fun runThrows() {
		when(kind) {
			0 -> {
				Timber.d("Successfully requested network list email.")
				MNCallback.safeInvoke(action)
			}
			1 -> {
				action.run()
			}
			else -> {
				action.run()
			}
		}
	}
}
