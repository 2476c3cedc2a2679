/*
 * Serializable action that starts a bundle purchase for a fragment: it shows a dark loading
 * dialog, then hands the bundle and the id of the subscription's pending plan to the payment
 * controller, together with a fragment callback and an indexed callback.
 */
package callbacks.settings

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import callbacks.common.IndexedCallback
import callbacks.fragments.FragmentCallback

import java.io.Serializable

class BundlePurchaseAction(val fragment: MBFragment, val bundle: PurchasedBundleData, val subscription: SubscriptionData): MNAction, Serializable {
    override fun runThrows() {
        LoadingDialog.showDark()
        // The pending plan is read from the subscription when the action runs, not when the action
        // is built.
        PaymentController.buyBundle(fragment, bundle, subscription.pendingPlanIfAvailable.id, null, null,
            FragmentCallback(fragment, 6), IndexedCallback(7))
    }
}
