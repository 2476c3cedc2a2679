/*
 * Receives a list result and stores its items as the fragment's billing countries. It then returns
 * the button to idle and runs onSuccess, so the countries are already set when onSuccess starts.
 */
package billing.countries

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable
import java.util.ArrayList

class BillingCountriesConsumer(
    val fragment: SettingsBillingFragment,
    val buttonModel: LegacyButtonModel,
    val onSuccess: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        // A null or non-ListData input throws here. items must be an ArrayList, and its element
        // type is not checked.
        val result = o as ListData<*>
        fragment.billingCountries = 
            result.items as ArrayList<BillingCountryData>
        buttonModel.markIdle()
        onSuccess.run()
    }
}
