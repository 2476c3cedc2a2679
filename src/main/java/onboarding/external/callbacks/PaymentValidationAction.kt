/*
 * Moves the external payment flow from the billing section to the payment section when the
 * selector is expanded. Otherwise it only records whether the selected card is invalid, as a
 * header error.
 */
package onboarding.external.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import com.syrino.android.features.onboarding.external.screens.handleExpansion
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorModel
import com.syrino.android.ui.components.CollapsibleContainerComponent
import java.io.Serializable

class PaymentValidationAction(val selectorModel: PaymentSelectorModel,
                             val composite: PaymentSelectorComposite,
                             val model: ExternalPaymentFragmentModel,
                             val billingContainer: CollapsibleContainerComponent<*, *>,
                             val summaryProvider: (CollapsibleContainerComponent<*, *>) -> String,
                             val paymentContainer: CollapsibleContainerComponent<*, *>) : MNAction, Serializable {
    override fun runThrows() {
        // When expanded: validate if needed, then collapse billing and open the payment section
        if (selectorModel.isExpanded) {
            // Validation runs only when a header error is flagged and no saved card is selected.
            if (selectorModel.hasHeaderError && !selectorModel.savedCardSelected()) {
                composite.performValidation()
            }
            selectorModel.billingAddress = model.selectedAddress
            // Billing is collapsed before payment is expanded, and both use summaryProvider. The
            // billing address is copied from the fragment model before either step.
            handleExpansion(billingContainer, false, summaryProvider)
            handleExpansion(paymentContainer, true, summaryProvider)
        } else {
            // An invalid card sets hasHeaderError to true, which is the flag the expanded branch
            // checks on a later run.
            selectorModel.hasHeaderError = !composite.model.isSelectedCardValid()
        }
    }
}
