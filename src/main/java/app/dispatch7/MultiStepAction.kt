/*
 * Runs one of three steps by index. These are opening a flex space collection named by a sticky
 * destination, or the default destination when no collection matches; finishing a card update; or
 * showing the report-reason dialog. The constructor takes param3 before param1 and param2, and
 * param3 is the only Serializable slot, so values stored there must be serializable.
 */
package app.dispatch7

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.models.Person
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class MultiStepAction(
    private val actionIndex: Int,
    private val param3: Serializable?,
    private val param1: Any?,
    private val param2: Any?
) : MNAction, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun runThrows() = when (actionIndex) {
        0 -> {
            val destination = param1 as StickyNavigationDestination
            val fragment = param2 as MainContainerFragment
            val action = param3 as MNAction

            // Example: with entityId 42, the current network's collections are searched for id 42;
            // on a match it is shown, and otherwise the default destination opens, with the same
            // action in both cases.
            val flexSpaceCollectionId = destination.entityId

            val network = Network.current()
            val flexSpaceCollection = network.flexSpaceCollections.find {
                it.id == flexSpaceCollectionId
            }

            if (flexSpaceCollection != null) {
                fragment.showFlexSpaceCollection(flexSpaceCollectionId, action)
            } else {
                fragment.navigateToDefaultDestination(action)
            }
        }
        1 -> {
            val model = param1 as ButtonGutterModel
            val fragment = param2 as UpdateCardFragment
            val customerData = param3 as CustomerData

            // The button is idled and a toast shown, then the customer data is posted under the
            // fragment's requestID before going back.
            model.markIdle()
            ToastUtil.showDefault(R.string.payment_method_updated_successfully)
            MBFragment.postResult(fragment.requestID, customerData)
            FragmentNavigator.handleBackPressed()
        }
        else -> {
            // Any index other than 0 or 1 opens the report dialog; the Long and String may be
            // null.
            DialogUtil.showReportReasonDialog(param1 as Person, param2 as Long?, param3 as String?)
        }
    }
}
