/*
 * Handles the plan switch toggle on the price breakdown. When no tax calculation is running, it
 * puts the bundle's first or second plan into the payload and renders when fetchTaxIfNeeded
 * returns false. Either way it then notifies the toggle listener.
 */
package app.payments.ui

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import java.io.Serializable
import timber.log.Timber

class PlanSwitchToggleHandler(
        private val priceBreakdownDriver: PriceBreakdownDriver
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(`val`: Any?, value: Any?) {
        val composite = `val` as PriceBreakdownComposite?
        val pickingSecondPlan = value as Boolean
        Timber.d("Plan Switch Toggled: %s", pickingSecondPlan)
        // While tax is being calculated, the toggle is only logged and the payload keeps its
        // current plan.
        if (priceBreakdownDriver.isTaxBeingCalculated) {
            Timber.d("Cannot toggle plans when tax is being calculated. The UI is supposed to be disabled")
        } else {
            // true selects secondPlan and false selects firstPlan.
            val nextPlan = if (pickingSecondPlan)
                priceBreakdownDriver.bundleData.secondPlan
            else
                priceBreakdownDriver.bundleData.firstPlan
            priceBreakdownDriver.payload.planData = nextPlan
            // A true result from fetchTaxIfNeeded skips the render here.
            if (!priceBreakdownDriver.fetchTaxIfNeeded()) {
                priceBreakdownDriver.renderModel(true)
            }
        }
        // The listener runs even when the toggle was ignored. It receives the driver's planData
        // rather than nextPlan directly.
        priceBreakdownDriver.toggleListener
                ?.accept(priceBreakdownDriver.planData)
    }
}
