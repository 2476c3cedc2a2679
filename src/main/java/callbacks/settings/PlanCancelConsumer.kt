package callbacks.settings

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import callbacks.dialogs.ButtonActionCallback

import java.io.Serializable

import timber.log.Timber

/**
 * Consumes a boolean indicating whether the network plan has been canceled; if so,
 * the user is asked for confirmation before the plan is bought.
 * */
class PlanCancelConsumer(val fragment: SettingsPlanFragment, val plan: PlanData, performBuy: BuyPlanAction, val buttonModel: LegacyButtonModel): MNConsumer<Boolean>, Serializable {
    /**
     * Kept as the MNAction interface type so it can go to ButtonActionCallback and be run
     * directly.
     */
    val performBuy: MNAction = performBuy

    override fun acceptThrows(networkCanceled: Boolean) {
        // A cancelled network plan means the subscription is expiring, so the user confirms before
        // buying again; the buy only runs through the dialog button.
        if(networkCanceled) { //network has been canceled, so ask the user if they're sure they want to subscribe again
            Timber.d("Network plan has been canceled and will expire. Showing prompt...")
            DialogUtil.showExpiringNetworkSubscriptionDialog(fragment.bundle, plan, ButtonActionCallback(4, performBuy, buttonModel))
        } else {
            // With no pending cancellation, the purchase starts at once without a prompt.
            performBuy.run()
        }
    }
}
