/*
 * Routes a received value to one of several callback bodies chosen by caseId, casting target,
 * payload and value as each body needs. The bodies cover referred members for a Person, a failed
 * video stream fetch and a refreshed space for an event popup. They also cover an external
 * membership problem, a loaded payment customer, opening a URL and adding loaded child components.
 * Several bodies store the value on the target before running the payload action, so that action
 * sees the updated state.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.ChildrenHostComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer that runs one of several callbacks, selected by [caseId], on the received value.
 */
class SwitchCallbackConsumer(
    val caseId: Int,
    val target: Any?,
    val payload: Any?
) : MNConsumer<Any?>, Serializable {
    /**
     * The matched ids are 0 to 4 and 6. Id 5 and any other unmatched id fall to else, which
     * expects a ChildrenHostComponent target.
     */
    override fun acceptThrows(value: Any?) {
        when (caseId) {

            0 -> {
                (target as Person).handleReferredMembersLoaded(payload as MNAction, value as ListData<MemberData>)
            }

            1 -> {
                VideoSource.onStreamingFetchFailed(target as VideoSource, payload as MNConsumer<Any?>, value as CommandError)
            }

            2 -> {
                val popup = target as EventMessageAllPopup
                val response: RsvpResponse = payload as RsvpResponse
                val space = value as OwnableSpace
                // The refreshing flag is cleared and the new space stored before
                // configureOptionCheckbox runs with false as its second argument.
                popup.spaceRefreshing = false
                popup.space = space
                popup.configureOptionCheckbox(response, false)
            }

            3 -> {
                val status = target as ExternalMembershipStatus
                val onSuccess = payload as MNConsumer<Any?>
                val data = value as RequestAccessStatusData

                Timber.d("Recomputing Problem...")

                // computeProblem must follow this assignment, and onSuccess receives the
                // recomputed status.problem, not the raw data.
                status.requestAccessStatus = data
                status.computeProblem()

                onSuccess.accept(status.problem)
            }

            4 -> {
                val fragment = target as PaymentConfirmFragment
                val action = payload as MNAction
                // action runs only after the customer has been set on the fragment.
                fragment.customer = value as CustomerData
                action.run()
            }

            // Case 6 ignores value. The loading dialog closes and the consumer receives true
            // before the browser opens the URL after fixSchemeCase.
            6 -> {
                val consumer = target as MNConsumer<Any?>
                val url = payload as String
                LoadingDialog.close()
                MNCallback.safeInvoke(consumer, true)
                AppUtil.launchBrowser(UrlUtil.fixSchemeCase(url))
            }

            else -> {
                val component = target as ChildrenHostComponent<*, *>
                val action = payload as MNAction
                val children = value as List<BaseComponent<*, *>>

                // Children are added in list order. An empty list adds none but still runs the
                // action.
                for (child in children) {
                    component.addChild(child)
                }
                MNCallback.safeInvoke(action)
            }
        }
    }

}
