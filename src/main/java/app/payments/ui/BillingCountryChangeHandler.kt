/*
 * Reacts to a billing country pick on the credit card form. It stores the country, refreshes form
 * completion, and then compares tax-exempt status against a flag fixed at construction.
 */
package app.payments.ui

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.payments.components.CreditCardComposite
import java.io.Serializable

class BillingCountryChangeHandler(
    private val creditCardCompositeObject: CreditCardComposite,
    private val validTaxSelected: Boolean
) : MNConsumer<BillingCountryData>, Serializable {

    override fun acceptThrows(billingCountryData: BillingCountryData) {
        creditCardCompositeObject.model.setCountry(billingCountryData)
        creditCardCompositeObject.updateFormCompleted()
        // Example: with validTaxSelected false, a newly exempt country marks the card model dirty
        // and focuses the tax ID field. With validTaxSelected true, an exempt country changes
        // nothing here.
        if (validTaxSelected != creditCardCompositeObject.isCountryTaxExempt) {
            creditCardCompositeObject.creditCardModel.markDirty()
            if (creditCardCompositeObject.isCountryTaxExempt) {
                creditCardCompositeObject.taxId.requestFocus()
            }
        }
    }
}
