/*
 * Wraps one MNAction as a serializable MNConsumer whose behavior is chosen by the integer type.
 * Types 4 and 5 hand the action to MNCallback.safeInvoke, and every other type calls run directly.
 */
package app.dispatch7

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable

class ActionCallbackConsumer(
    val type: Int,
    val action: MNAction
): MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (type) {
            0 -> action.run()
            5 -> MNCallback.safeInvoke(action)
            1, 2 -> action.run()
            4 -> {
                // Any payload that is not a PurchasedBundleData, including null, throws here,
                // before the action, toast or back press run.
                val data = t as PurchasedBundleData
                MNCallback.safeInvoke(action)
                ToastUtil.showDefault(R.string.subscription_canceled)
                FragmentNavigator.handleBackPressed()
            }
            else -> {
                action.run()
            }
        }
    }
}
