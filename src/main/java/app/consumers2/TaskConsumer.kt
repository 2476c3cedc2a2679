/*
 * Runs one of six follow-up steps after an operation delivers its result, chosen by kind, with two
 * untyped slots cast back per branch. Kind 3 is the one SwitchingConsumer builds for a re-fetched
 * poll, and kinds 1 and 6 or above fall to the tax branch. Unchecked casts mean a wrong slot type
 * fails only when a value arrives.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.OnboardingData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.data.models.User
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.payments.components.BillingSelectorModel
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.ui.components.MenuItemModel
import java.io.Serializable
import timber.log.Timber

class TaskConsumer(val kind: Int, val first: Any?, val second: Any?) :
    MNConsumer<Any?>,
    Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {

        when (kind) {
            3 -> {
                (first as PollCard).updateFromPostData(value as PostData)
                (second as MNAction).run()
            }

            2 -> {
                val viewSwitcher = first as SwitcherPageFragment
                val menuItemModel = second as MenuItemModel

                // Value is unused; the item goes idle before the drawer closes.
                menuItemModel.markIdle()
                viewSwitcher.drawerHost.closeDrawer()
            }

            0 -> {
                val userChangeSet = first as User
                val callbackAction = second as MNAction

                val result: UserData = value as UserData
                Timber.d("Saved user data successfully!")
                // Changes are cleared before the new data is stored and refreshed, then listeners
                // are notified, and the caller's action runs last.
                userChangeSet.clearChanges()
                userChangeSet.userData = result
                userChangeSet.refreshData()
                // The listener list must be an ArrayList at runtime, or this cast throws.
                for (listener in userChangeSet.dataUpdatedListeners as ArrayList<MNAction>) {
                    MNCallback.safeInvoke(listener)
                }
                MNCallback.safeInvoke(callbackAction)
            }
            4 -> {
                val registration = first as ExternalNetworkRegistration
                val dataRefreshedAction = second as MNAction
                // Clearing first means a repeat result replaces the categories instead of adding
                // duplicates.
                registration.creatorCategories.clear()
                for (category in (value as OnboardingData).creatorCategories) {
                    registration.creatorCategories.add(SelectableCategory(category))
                }
                MNCallback.safeInvoke(dataRefreshedAction)
            }
            5 -> {
                val billingSelector = first as BillingSelectorModel
                val onOpenView = second as () -> Unit
                // Value is ignored; the selector collapses before the view opens, and the lambda
                // runs at once.
                val onSaveSuccess = { billingSelector.isExpanded = false; onOpenView() }

                onSaveSuccess()
            }
            else -> {
                val taxConsumer = second as MNConsumer<in Boolean>?
                val driver = first as PriceBreakdownDriver
                val taxData = value as TaxData
                // The tax data is stored and the calculating flag cleared before validity is
                // reported; with a null consumer no report is made.
                driver.payload.taxData = taxData
                driver.setIsTaxBeingCalculated(false)
                if (taxConsumer != null) {
                    taxConsumer.accept(taxData.isTaxIdValid)
                }
            }
        }
    }
}
