package analytics.rum

import com.datadog.android.rum.internal.RumFeature

/**
 * Reports whether the given RUM feature has been initialized.
 */
class RumInitializedGetter(val feature: RumFeature) : () -> Boolean {
	/**
	 * Reads the feature's atomic flag on every call, so the result reflects the current state
	 * rather than the state at construction.
	 */
	override fun invoke() = feature.initialized.get()
}
