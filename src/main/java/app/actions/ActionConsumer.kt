/*
 * Runs the stored action once a value arrives; kind selects which type the value must be and how
 * the action is invoked.
 */
package app.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.UserData
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import java.io.Serializable

class ActionConsumer(val kind: Int, val action: MNAction) : MNConsumer<Any?>, Serializable {
	
	@Throws(Exception::class)
	override fun acceptThrows(o: Any?) {
		when (kind) {
			0 -> {
				// Each cast only checks the type; a mismatch throws ClassCastException before the
				// action runs.
				o as UserData
				action.run()
			}
			1 -> {
				o as CommandError
				action.run()
			}
			else -> {
				o as TextGutterModel
				MNCallback.safeInvoke(action)
			}
		}
	}
}
