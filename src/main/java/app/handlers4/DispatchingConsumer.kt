/*
 * A serializable one-argument consumer that picks one of four handlers by classId, casting payload
 * and target to what that handler needs; any other classId falls to the location branch. Branches
 * 0 and 1 read the argument as a Boolean. Branch 0 opens the event's external link in the browser
 * when it is false, then runs the completion action in both cases. Branch 1 runs the action on
 * true and reports a generic command error on false. Branch 2 stores billing countries, and the
 * last branch ignores the argument.
 */
package app.handlers4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragmentModel
import com.syrino.android.features.profile.screens.SearchLocationFragment
import java.io.Serializable

// Each classId selects a separate consumer sharing this class.
class DispatchingConsumer(
    @JvmField val classId: Int,
    @JvmField val payload: Serializable?,
    @JvmField val target: Any?
) : MNConsumer<Any?>, Serializable {

    /**
     * Builds branch 1, with the action as payload and the consumer as target.
     */
    constructor(action: MNAction, consumer: MNConsumer<*>) : this(1, action, consumer)

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(o: Any?) {
        when (classId) {
            0 -> {
                val composite = target as EventInfoComposite
                val onComplete = payload as MNAction
                if (!(o as Boolean)) {
                    AppUtil.launchBrowser(composite.event.externalEventLink)
                }
                onComplete.run()
            }
            1 -> {
                val action = payload as MNAction
                val consumer = target as MNConsumer<Any?>
                if (o as Boolean) {
                    action.run()
                } else {
                    consumer.accept(CommandError.genericError())
                }
            }
            2 -> {
                val model = target as InternalPaymentFragmentModel
                val action = payload as MNAction
                val listData = o as ListData<BillingCountryData>
                val items: List<BillingCountryData> = listData.items
                model.countriesList = items
                // Only the first country flagged current becomes the billing country; with none
                // flagged the stored country is kept, and the action still runs.
                items.firstOrNull { it.isCurrent }?.let {
                    InternalOnboarding.paymentInfo.billingAddress.country = it
                }
                action.run()
            }
            else -> {
                val fragment = target as SearchLocationFragment
                val data = payload as LocationData
                fragment.setLocation(data)
            }
        }
    }
}
