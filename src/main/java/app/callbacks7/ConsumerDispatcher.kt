/*
 * One serializable consumer class stands in for five different callbacks. The constructor captures
 * receiver and argument, and acceptThrows supplies value. Each branch casts all three to its own
 * expected types. Branch 0 forwards captured Jira data, branch 1 finishes the ready-to-go meeting
 * screen, and branch 2 starts a plan resubscription. Branch 3 passes a wallet message on as JSON,
 * and any other branch runs a dialog action.
 */
package app.callbacks7

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.SplitButtonComponent
import com.syrino.android.ui.dialogs.SmallDialogFragment
import app.dispatch3.SettingsConsumer
import app.dispatch13.DispatchAction
import callbacks.settings.BuyPlanAction
import callbacks.settings.PlanCancelConsumer
import java.io.Serializable
import timber.log.Timber

class ConsumerDispatcher(
    val branch: Int,
    val receiver: Any?,
    val argument: Any?
) : MNConsumer<Any?>, Serializable {
    // The branch selects which callback this instance stands for
    override fun acceptThrows(value: Any?) {
        // If the types passed do not match the branch, the first failing cast throws
        // ClassCastException.
        when (branch) {
            0 -> {
                val consumer = receiver as MNConsumer<Any?>
                val data = argument as JiraObjectData
                val e = value as CommandError
                // The consumer gets the captured argument, not the incoming value, so a failure
                // path can report the same object as a success path.
                MNCallback.safeInvoke(consumer, data)
            }
            1 -> {
                val fragment = receiver as ReadyToGoFragment
                val model = argument as LegacyButtonModel
                val data = value as ChimeMeetingData
                // The button goes idle only after the meeting data has been delivered.
                // The ready-to-go screen closes, so the live broadcast under it shows again.
                fragment.parentFragmentManager.popBackStack()
                fragment.successCallback.accept(data)
                model.markIdle()
            }
            2 -> {
                val fragment = receiver as SettingsPlanFragment
                val plan = argument as PlanData
                val button = value as LegacyButtonModel
                Timber.d("Resubscribing...")
                // With no card on the bundle, the payment flow runs for the bundle's first plan
                // rather than for the captured plan.
                if (!fragment.bundle.hasCard()) {
                    button.markBusy()
                    val lifecycleScope = fragment.viewLifecycleOwner.lifecycleScope
                    PaymentController.beginPaymentFlow(fragment, lifecycleScope, fragment.bundle,
                        fragment.bundle.firstPlan, DispatchAction(button, 5), SettingsConsumer(5))
                } else {
                    // The button is marked busy on both paths before any asynchronous work begins.
                    button.markBusy()
                    val buyAction = BuyPlanAction(plan, fragment, button)
                    // An external bundle buys right away. Otherwise the expiring network
                    // subscription is checked first, and the check's consumer is given the buy
                    // action.
                    if (fragment.bundle.isExternalBundle) {
                        buyAction.run()
                    } else {
                        PaymentController.checkExpiringNetworkSubscription(
                            PlanCancelConsumer(fragment, plan, buyAction, button))
                    }
                }
            }
            3 -> {
                val consumer = receiver as MNBiConsumer<Any?, Any?>
                val message = argument as BaseWalletConnector
                val data = value as String
                // The consumer gets the connector message serialized to JSON first and the
                // incoming string second.
                consumer.accept(message.message.toJsonString(), data)
            }
            else -> {
                val action = receiver as ActionWithTitle
                val dialog = argument as SmallDialogFragment
                val component = value as SplitButtonComponent
                action.action.run()
                // The action runs before the dialog is dismissed, and the dialog is dismissed only
                // when the action asks for it.
                if (action.isAutoDismiss) {
                    dialog.containerHost.dismissHost()
                }
            }
        }
    }
}
