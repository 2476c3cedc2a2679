/*
 * Runs the wrapped MNAction when a value is received. Kind 0 first casts the value to CommandError
 * and shows it in an error dialog, kinds 1 and 2 run the action directly, and any other kind hands
 * it to MNCallback.safeInvoke.
 */
package app.dispatch7

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class SwitchCallbackConsumer<T>(val kind: Int, val callback: MNAction): MNConsumer<T>, Serializable {
	override fun acceptThrows(value: T) {
		when(kind) {
			0 -> {
				DialogUtil.showError(value as CommandError)
				callback.run()
			}
			1 -> callback.run()
			2 -> callback.run()
			else -> MNCallback.safeInvoke(callback)
		}
	}
}
