package callbacks.network

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable

/**
 * The bundle was loaded again after its subscription was canceled: the caller's processing ends,
 * the cancellation is confirmed and the cancel screen is left.
 */
class ActionResultCallback(val kind: Int, val onComplete: MNAction) : MNConsumer<PurchasedBundleData>, Serializable {

    override fun acceptThrows(bundle: PurchasedBundleData) {
        onComplete.run()
        ToastUtil.showDefault(R.string.subscription_canceled)
        FragmentNavigator.handleBackPressed()
    }
}
