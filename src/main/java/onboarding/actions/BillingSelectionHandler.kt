/*
 * Action for the billing section: with the billing model expanded it may validate, copies the
 * onboarding billing address into the model and calls handleExpansion on both containers;
 * otherwise it only sets the header error flag.
 */
package onboarding.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.screens.handleExpansion
import com.syrino.android.features.payments.components.BillingSelectorComposite
import com.syrino.android.features.payments.components.BillingSelectorModel
import com.syrino.android.ui.components.CollapsibleContainerComponent
import java.io.Serializable

class BillingSelectionHandler(
  val billingModel: BillingSelectorModel,
  val billingContainer: CollapsibleContainerComponent<*, *>,
  val paymentContainer: CollapsibleContainerComponent<*, *>,
  val summaryProvider: ((CollapsibleContainerComponent<*, *>) -> String),
  val composite: BillingSelectorComposite
) : MNAction, Serializable {

  override fun runThrows() {
    if (billingModel.isExpanded) {
      // Validation runs only when a header error is flagged and no saved address is chosen; the
      // cast throws ClassCastException if billingContainer is not a BillingSelectorComposite.
      if (billingModel.hasHeaderError && !billingModel.savedAddressSelected()) {
        (billingContainer as BillingSelectorComposite).performValidation()
      }
      billingModel.newAddress = InternalOnboarding.paymentInfo.billingAddress
      handleExpansion(paymentContainer, false, summaryProvider)
      handleExpansion(billingContainer, true, summaryProvider)
    } else {
      // The flag is the negation of isFull, so a full address clears it.
      billingModel.hasHeaderError = !composite.currentlySelectedAddress.isFull
    }
  }
}
