/*
 * Handles a consumed value according to selector. Selector 1 ignores the value and starts the
 * REQUEST_NETWORKS onboarding strategy. Selector 4 treats the value as a navigation button model,
 * and any other selector does nothing.
 */
package app.dispatch4

import app.dispatch11.FacebookAuthSuccessCallback as TaggedAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.components.NavigationButtonModel
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer whose behaviour is picked by [selector].
 */
class SettingsDispatchConsumer(@JvmField val selector: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(o: Any?) {
        when (selector) {
            1 -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.REQUEST_NETWORKS)
            4 -> {
                val model = o as NavigationButtonModel
                Timber.d("Billing Information Clicked")
                // The button is marked busy before billing info launches; the model and tag 9 are
                // handed to the completion action passed to launchBillingInfo.
                model.markBusy()
                PaymentController.launchBillingInfo(TaggedAction(model, 9))
            }
            // the remaining cases accept the value and do nothing
            else -> Unit
        }
    }
}
