/*
 * Collapses the payment selector section, then scrolls to the price breakdown and toggles the
 * composite's expansion. This happens only once the fragment's selector has a saved card selected
 * or passes validation.
 */
package payment.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorModel
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import java.io.Serializable

class PaymentSelectorExpandConsumer(
    private val composite: PaymentSelectorComposite,
    private val model: PaymentSelectorModel,
    private val fragment: PaymentConfirmFragment
) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(value: Any) {
    // The cast only checks the argument's type, and its result is thrown away.
    value as PaymentSelectorModel
    // Because of short-circuiting, validation runs only when no saved card is selected. If
    // validation fails, the section stays expanded and the view does not scroll.
    if (fragment.paymentSelector.getModel().savedCardSelected() ||
        fragment.paymentSelector.performValidation()) {
      model.isExpanded = false
      fragment.scrollToView(fragment.priceBreakdown.rootView)
      composite.toggleExpansion(true)
    }
  }
}
