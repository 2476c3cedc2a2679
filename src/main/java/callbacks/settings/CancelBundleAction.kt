/*
 * Serializable action that branches on kind. Kind 0 handles cancelling a purchased bundle from the
 * cancel settings screen, and any other kind opens a report-member confirmation dialog. Fields are
 * cast in each branch, so callers must match their types to kind.
 */
package callbacks.settings

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.Person
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch.UiActionConsumer

import java.io.Serializable

class CancelBundleAction(val kind: Int, val payload: Serializable, val onComplete: Serializable, val context: Any): MNAction, Serializable {
    override fun runThrows() {
        when(kind) {
            0-> {
                val bundle = payload as PurchasedBundleData
                val fragment = context as SettingsCancelFragment
                val onProcessingComplete = onComplete as MNAction
                // An external bundle that is trialing or past due signs the user out instead of
                // going through the payment controller.
                if (bundle.isExternalBundle && bundle.isTrialingSubscriptionOrPastDue()) {
                    App.signOut(fragment, UiActionConsumer(0))
                } else {
                    // Otherwise the payment controller receives a kind-0 BundleStatusAction
                    // carrying the same bundle, completion action and fragment. That action later
                    // either refetches the bundle or shows the canceled toast.
                    PaymentController.onBundleBuyOrCancel(BundleStatusAction(0, bundle, onProcessingComplete, fragment))
                }
            }
            else-> {
                // This is the same dialog as BundleStatusAction's fallback branch, but with the
                // reason "offensive".
                DialogUtil.showReportMemberConfirmDialog(payload as Person, "offensive", context as Long, onComplete as String)
            }
        }
    }
}
