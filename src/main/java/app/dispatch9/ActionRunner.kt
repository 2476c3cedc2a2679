package app.dispatch9

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.indicators.api.IndicatorsRepository
import java.io.Serializable
import kotlinx.coroutines.launch

/**
 * Action that runs [action] according to [selector]; the default branch also refreshes the indicators first.
 */
class ActionRunner(
	val selector: Int,
	val action: MNAction?,
) : MNAction, Serializable {

	override fun runThrows() {
		when (selector) {
			// Selectors 0 and 1 require a non-null action and throw NullPointerException without
			// one.
			0 -> action!!.run()
			1 -> action!!.run()
			else -> {
				// The indicator refresh is launched on the application scope and does not block;
				// the action then runs at once, and a null action is skipped.
				MBApplication.scope.launch(block = IndicatorsRepository.EmitAllIndicators(null))
				action?.run()
			}
		}
	}

}
