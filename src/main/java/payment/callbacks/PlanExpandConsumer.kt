/*
 * Collapses the billing selector for a plan and scrolls to the next section: the price breakdown
 * when the plan is not paid, otherwise the payment selector.
 */
package payment.callbacks

import android.view.View
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.payments.components.BillingSelectorComposite
import com.syrino.android.features.payments.components.BillingSelectorModel
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import java.io.Serializable

class PlanExpandConsumer(
    private val selectorModel: BillingSelectorModel,
    private val plan: PlanData,
    private val fragment: PaymentConfirmFragment,
    private val composite: BillingSelectorComposite
) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(value: Any) {
    val model = value as BillingSelectorModel

    // The captured selectorModel is updated; the model passed in is only cast.
    selectorModel.isExpanded = false
    val view: View
    // Example: a plan with isNotPaid true scrolls straight to the price breakdown root view and
    // skips the payment selector.
    if (plan.isNotPaid) {
      view = fragment.priceBreakdown.rootView
    } else {
      view = fragment.paymentSelector.rootView
    }
    fragment.scrollToView(view)
    composite.toggleExpansion(true)
  }
}
