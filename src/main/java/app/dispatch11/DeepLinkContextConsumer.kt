/*
 * Finishes a deep link fetch on a DeepLinkContext, with caseId choosing the path: case 0 takes
 * BundleData and is the success path, and any other value takes a CommandError and is the error
 * path. A value of the wrong type makes the cast throw ClassCastException.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.payments.screens.ProductListPopup
import java.io.Serializable

class DeepLinkContextConsumer(@JvmField val context: DeepLinkContext, @JvmField val caseId: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(it: Any?) {
        when (caseId) {
            0 -> {
                val data = it as BundleData
                FragmentNavigator.showFragment(ProductListPopup.forBundle(data, data.suggestedPlan))
                // Success is signalled only after the popup fragment has been shown.
                context.signalSuccess()
            }
            else -> {
                val e = it as CommandError
                context.signalError(e)
            }
        }
    }
}
