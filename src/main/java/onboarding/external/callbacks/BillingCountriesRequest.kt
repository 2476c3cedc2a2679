/*
 * Starts a billing-countries request for the external payment screen when given two callbacks. The
 * first argument must be an MNAction and the second an MNConsumer; any other type makes the casts
 * throw ClassCastException.
 */
package onboarding.external.callbacks

import app.consumers2.MultiActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import java.io.Serializable

class BillingCountriesRequest(val fragment: ExternalPaymentFragment, val model: ExternalPaymentFragmentModel) : MNBiConsumer<Any, Any>, Serializable {
    override fun accept(first: Any, second: Any) {
        // The success action is wrapped together with the fragment model in a MultiActionConsumer
        // of kind 4 before the request is sent.
        val onSuccess = MultiActionConsumer(4, first as MNAction, model)
        val onError = second as MNConsumer<Any>

        NetworkPresenter.getBillingCountries(fragment, onSuccess, onError)
    }
}
