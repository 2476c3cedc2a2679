/*
 * Serializable action that buys a chosen plan for the bundle shown in a plan settings fragment. It
 * passes a button callback and a resubscribe error consumer, and both hold the same fragment and
 * button model.
 */
package callbacks.settings

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.empty
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.LegacyButtonModel
import callbacks.common.PlanButtonCallback

import java.io.Serializable

class BuyPlanAction(val plan: PlanData,
                    val fragment: SettingsPlanFragment,
                    val buttonModel: LegacyButtonModel
): MNAction, Serializable {
    override fun runThrows() {
        // The bundle id is read from the fragment each time the action runs, and the deep-link
        // bundle token is passed as null when none is held.
        NetworkPresenter.buyBundle(fragment, fragment.bundle.id, plan.id, DeepLinkContext.getBundleTokenOrNull(), null,
            String.empty(), PlanButtonCallback(5, fragment, buttonModel), BundleResubscribeErrorConsumer(plan, fragment, buttonModel))
    }
}
