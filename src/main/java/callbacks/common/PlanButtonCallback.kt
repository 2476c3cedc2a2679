package callbacks.common

import com.syrino.android.data.json.PaymentResponseData
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

/**
 * Success of buying a plan from the plan screen: frees the buy button and reports the purchase.
 */
class PlanButtonCallback(
    val kind: Int,
    val fragment: SettingsPlanFragment,
    val buttonModel: LegacyButtonModel
) : MNConsumer<PaymentResponseData>, Serializable {

    override fun acceptThrows(response: PaymentResponseData) {
        buttonModel.markIdle()
        PaymentController.onPurchaseSuccessful(fragment.bundle)
    }
}
