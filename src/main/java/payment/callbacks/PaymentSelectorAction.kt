/*
 * Runs when the payment selector section toggles and brings its model in line with the
 * confirmation fragment.
 */
package payment.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorModel
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import java.io.Serializable

class PaymentSelectorAction(
    private val composite: PaymentSelectorComposite,
    private val model: PaymentSelectorModel,
    private val fragment: PaymentConfirmFragment
) : MNAction, Serializable {
  override fun runThrows() {
    if (model.isExpanded) {
      // Validation runs again only if the header already shows an error and no saved card is
      // chosen.
      if (model.hasHeaderError && !model.savedCardSelected()) {
        composite.performValidation()
      }
      // Next the current billing address is copied in, then the billing and payment summaries are
      // refreshed with the flags false and true.
      model.billingAddress = fragment.currentBillingAddress()
      fragment.updateSectionSummary(fragment.billingSelector, false)
      fragment.updateSectionSummary(composite, true)
    } else {
      // While collapsed, the header error flag becomes true exactly when the selected card is not
      // valid.
      model.hasHeaderError = !fragment.paymentSelector.getModel().isSelectedCardValid()
    }
  }
}
