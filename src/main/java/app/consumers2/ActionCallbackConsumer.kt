/*
 * Routes a received value to one of five callback bodies chosen by caseId. Each body casts target,
 * payload and value to the types it needs. Case 0 stores loaded referred members on a User. Case 1
 * forwards a bundle to a card holder's click listener, and case 2 starts a payment flow for a
 * promo card. Case 3 passes a clicked link to a component's handler, and any other id handles a
 * CommandError for a paging adapter. Nothing ties the casts to caseId, so a mismatched object
 * throws ClassCastException when its body runs.
 */
package app.consumers2

import androidx.lifecycle.lifecycleScope
import app.network.consumers.BackgroundSwitchConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.models.User
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.chat.fragments.RunOnCompleteAction
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.app.callbacks.MNAction
import org.jsoup.nodes.Element
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer that runs one of several callbacks, selected by [caseId], on the received value.
 */
class ActionCallbackConsumer(
    val caseId: Int,
    val target: Any?,
    val payload: Any?
) : MNConsumer<Any?>, Serializable {
    /**
     * value is cast only inside the chosen branch, so each id can carry its own value type. Cases
     * 1 and 3 ignore value entirely.
     */
    override fun acceptThrows(value: Any?) {
        when (caseId) {
            0 -> {
                val user = target as User
                val consumer = payload as MNConsumer<Any?>

                val referredMembers = value as ListData<MemberData>
                // The items go onto the user first, and then the whole ListData, not just its
                // items, is passed to the payload consumer.
                user.referredMembers = referredMembers.items
                consumer.accept(referredMembers)
            }

            1 -> {
                val holder = target as DiscoveryCardAdapter.BundleViewHolder
                val bundleThinData = payload as BundleThinData
                holder.onCardClickListener(bundleThinData)
            }

            2 -> {
                val component = target as PromoCardComponent
                val action = payload as MNAction
                val data = value as BundleData
                val model = component.model
                // The model is marked busy before the flow starts. Both completion callbacks are
                // built with id 1 around the same action.
                model.markBusy()
                PaymentController.beginPaymentFlow(
                    component,
                    component.lifecycleScope,
                     data,data.defaultPlan,
                    RunOnCompleteAction(1, action)
                , BackgroundSwitchConsumer( 1, action))
            }

            3 -> {
                val element = target as Element
                val component = payload as HtmlBlocksComponent

                val href = element.attr("href")

                Timber.d("Link Clicked: %s", href)

                // The href is read from the element's attribute and handed, with the component, to
                // its link handler through safeInvoke.
                MNCallback.safeInvoke(component.linkClickHandler, component, href)
            }

            else -> {
                val adapter = target as LegacyComponentAdapter<*>
                val onError = payload as MNConsumer<Any?>
                val error = value as CommandError

                // The adapter's own error handler runs before the payload's onError, and both
                // paging flags are cleared only after both have run.
                MNCallback.safeInvoke(adapter.errorHandler, error)
                MNCallback.safeInvoke(onError, error)
                adapter.isFetchingNext = false
                adapter.isForceRefreshing = false
            }
        }
    }

}
