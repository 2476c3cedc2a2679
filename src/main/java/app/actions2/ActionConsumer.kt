/*
 * Performs one of three callback reactions chosen by type, using three values captured at
 * construction whose meaning depends on that type. Type 0 forwards a bundle card click to its view
 * holder. Type 1 turns a payment response into a handling action and runs it, possibly after
 * fetching customer data. Every other type finishes a list refresh on a paged model and its
 * adapter, and casts on captured values and the argument throw on a mismatch.
 */
package app.actions2

import app.dispatch6.CallbackDispatcher2
import app.dispatch6.ConsumerDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.PaymentResponseData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController.Companion.HandlePaymentResponseAction
import com.syrino.android.features.payments.components.BundleCardModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

class ActionConsumer(
    val type: Int,
    val second: Serializable,
    val first: Any,
    val third: Any
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        when(type) {
            0 -> {
                val holder = first as DiscoveryCardAdapter.BundleViewHolder
                val bundle = second as BundleThinData
                val plan = third as PlanData
                arg as BundleCardModel
                holder.onButtonClickListener(bundle, plan)
            }
            1 -> {
                val fragment = first as MBFragment
                val onPurchaseSuccess = second as MNAction
                @Suppress("UNCHECKED_CAST")
                val onError = third as MNConsumer<CommandError>
                val response = arg as PaymentResponseData
                val action = HandlePaymentResponseAction(fragment, response, onPurchaseSuccess, onError)
                // With an onboarding strategy present, customer data is fetched first and the
                // action goes to both dispatchers with code 14 instead of running here; without
                // one it runs at once.
                if (ExternalOnboarding.navigator.hasStrategy) {
                    NetworkPresenter.getCustomerData(fragment, ConsumerDispatcher(action, 14), CallbackDispatcher2(action, 14))
                } else {
                    action.invoke()
                }
            }
            else -> {
                val model = first as LegacyIndexablePageableModel<*>
                val onSuccess = second as MNAction
                val adapter = third as LegacyComponentAdapter<*>
                val count = arg as Int
                // The model is cleared, the success action runs and refresh completion is
                // signalled, in that order, before the adapter is touched.
                model.clear()
                MNCallback.safeInvoke(onSuccess)
                model.onRefreshComplete()
                // The result is built from true, BACKWARDS and the argument, so a refresh
                // reporting 20 gives PaginationResult(true, BACKWARDS, 20).
                val result = PaginationResult(true, ComponentAdapter.PaginationDirection.BACKWARDS, count)
                // Refresh the whole list unless the handler reports the result as handled
                if (adapter.ConditionalSuccessHandler?.accept(result) != true) {
                    // A missing handler yields null, which also fails the check, so the whole list
                    // is refreshed then too.
                    adapter.notifyDataSetChanged()
                }
                // Both flags are cleared after any notification, whether or not the handler took
                // the result.
                adapter.isForceRefreshing = false
                adapter.isLoading = false
            }
        }
    }
}
