/*
 * Dispatches one of three flows by index: launching a space from a sticky navigation destination,
 * opening the payment confirmation screen, or reporting a member over the network. param1 and
 * param2 are untyped, while param3 and param4 are declared Serializable, so the actions and
 * consumers stored there must be serializable. The secondary constructor maps the payment-flow
 * arguments into the slot order that branch 1 reads.
 */
package app.dispatch7

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.Person
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import app.dispatch.UiActionConsumer
import app.dispatch3.SwitchedAction
import app.payments.bundles.DialogDismissAction
import java.io.Serializable

class DispatchingAction(
    private val param1: Any?,
    private val param2: Any?,
    private val param3: Serializable?,
    private val param4: Serializable?,
    private val actionIndex: Int
) : MNAction, Serializable {

    /**
     * The arguments are reordered into the slots branch 1 reads: bundle to param1, plan to param2,
     * the action to param3 and the dismiss consumer to param4, with index 1.
     */
    constructor(
        onProcessingComplete: MNAction,
        bundle: BundleData,
        plan: PlanData,
        onDismiss: MNConsumer<Boolean>
    ) : this(bundle, plan, onProcessingComplete, onDismiss, 1)

    @Suppress("UNCHECKED_CAST")
    override fun runThrows() = when (actionIndex) {
        // The destination's entityId and selectedFeature are passed on, with a null feature sent
        // as an empty string; the six optional arguments are null, and the callbacks come from
        // param3 and param4.
        0 -> {
            (param1 as MainContainerFragment).launchSpace(
                (param2 as StickyNavigationDestination).entityId,
                (param2 as StickyNavigationDestination).selectedFeature ?: "",
                null,
                null,
                null,
                null,
                null,
                null,
                param3 as MNAction,
                param4 as MNConsumer<com.syrino.android.app.network.CommandError>
            )
        }
        1 -> {
            // The processing-complete action goes through safeInvoke before the confirmation
            // fragment is shown.
            MNCallback.safeInvoke(param3 as MNAction)
            FragmentNavigator.showFragment(
                PaymentConfirmFragment.create(param1 as BundleData, param2 as PlanData),
                false,
                0,
                0,
                false,
                false,
                DialogDismissAction(param4 as MNConsumer<android.content.Intent?>)
            )
        }
        else -> {
            // Any index other than 0 or 1 reports a member. param1 is the Person, param2 is a
            // required String, and param3 and param4 may be null; the same Person is also given to
            // SwitchedAction with index 8.
            LoadingDialog.showDark()
            NetworkPresenter.reportMember(
                FragmentNavigator.getSubscriptionHandler(),
                (param1 as Person).id,
                param2 as String,
                (param3 as Long?),
                param4 as String?,
                SwitchedAction(param1, 8),
                UiActionConsumer(10)
            )
        }
    }
}
