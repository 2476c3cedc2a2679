/*
 * Action for the payment section: with the selector expanded it may validate, copies the screen's
 * selected address into the selector and calls handleExpansion on both containers; otherwise it
 * only updates the header error flag.
 */
package onboarding.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragmentModel
import com.syrino.android.features.onboarding.internal.screens.handleExpansion
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorModel
import com.syrino.android.ui.components.CollapsibleContainerComponent
import java.io.Serializable

class PaymentSelectionHandler(
  val selector: PaymentSelectorModel,
  val composite: PaymentSelectorComposite,
  val paymentModel: InternalPaymentFragmentModel,
  val billingContainer: CollapsibleContainerComponent<*, *>,
  val summaryProvider: ((CollapsibleContainerComponent<*, *>) -> String),
  val paymentContainer: CollapsibleContainerComponent<*, *>
) : MNAction, Serializable {

  override fun runThrows() {
    if (selector.isExpanded) {
      // Validation runs only when a header error is flagged and no saved card is chosen.
      if (selector.hasHeaderError && !selector.savedCardSelected()) {
        composite.performValidation()
      }
      selector.billingAddress = paymentModel.selectedAddress
      handleExpansion(billingContainer, false, summaryProvider)
      handleExpansion(paymentContainer, true, summaryProvider)
    } else {
      // The flag is the negation of card validity, so a valid selected card clears it.
      selector.hasHeaderError = !composite.getModel().isSelectedCardValid()
    }
  }
}
