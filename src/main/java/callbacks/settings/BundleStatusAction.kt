/*
 * Serializable action whose behaviour depends on kind. Kind 0 checks a purchased bundle's
 * subscription state and either reloads the bundle from the network or reports the cancellation
 * and navigates back. Any other kind opens a report-member confirmation dialog. Payload,
 * onComplete and context are untyped and are cast separately in each branch, so a caller must pass
 * the types that branch expects or the cast throws.
 */
package callbacks.settings

import androidx.lifecycle.lifecycleScope

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.utils.DialogUtil
import callbacks.actions.ActionFailureCallback
import callbacks.network.ActionResultCallback

import java.io.Serializable

import kotlinx.coroutines.launch

class BundleStatusAction(val kind: Int, val payload: Serializable, val onComplete: Serializable, val context: Any): MNAction, Serializable {
    override fun runThrows() {
        when(kind) {
            0-> {
                val bundle = payload as PurchasedBundleData
                val fragment = context as SettingsCancelFragment
                val onProcessingComplete = onComplete as MNAction
                // Only a subscription that is neither trialing nor past due leads to a fetch. Both
                // the fetched result and any failure are routed to onProcessingComplete, through
                // the result callback and the failure callback.
                if (!bundle.isTrialingSubscription() && !bundle.subscription.isPastDue()) {
                    NetworkPresenter.getPurchasedBundle(fragment, bundle.id, ActionResultCallback(4, onProcessingComplete),
                        ActionFailureCallback(2, onProcessingComplete))
                } else {
                    ToastUtil.showDefault(R.string.subscription_canceled)
                    // The navigation event is sent from a coroutine in the fragment's lifecycle
                    // scope, so it is cancelled if the fragment's lifecycle is destroyed first.
                    fragment.lifecycleScope.launch {
                        fragment.navigationBus.send(PopToNetworkRoot())
                    }
                }
            }
            else-> {
                // In this branch payload must be a Person, context a Long and onComplete a String,
                // and the reason passed is always "other".
                DialogUtil.showReportMemberConfirmDialog(payload as Person, "other", context as Long, onComplete as String)
            }
        }
    }
}
