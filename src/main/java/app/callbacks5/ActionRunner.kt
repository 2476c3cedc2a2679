/*
 * Runs one action on a value stored at construction, with the id choosing which action. Ids 0 to 8
 * each drive a different screen, component or deferred, and any other id treats the value as a
 * consumer to notify after a deletion. The value is cast only inside runThrows, so an id paired
 * with a value of the wrong type fails when the action runs, not when the runner is built.
 */
package app.callbacks5

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred

class ActionRunner(value: Any?, id: Int) : MNAction, Serializable {

    val id      = id
    val value   = value

    override fun runThrows() {
        when (id) {
            0 -> {
                val eventPassData = value as EventPassData

                AppUtil.launchBrowser(eventPassData.externalEventLink)
            }

            1 -> {
                val component = value as ComposerToolbarComponent
                val hashtagButtonCoachmark = component.binding.hashtagButtonCoachmark
                hashtagButtonCoachmark.visible(false)
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val deferred = value as CompletableDeferred<Any?>
                // Completing with a success that wraps true resumes whoever awaits the deferred; a
                // second completion returns false and leaves the first result in place.
                deferred.complete(SimpleResult.Success<Any?, Any?>(true))
            }

            3 -> {
                (value as SwitcherPageFragment).pendingSelection = false
            }

            4 -> {
                val card = value as LargeLocationPromptCard
                // The guessed location is cleared before the card moves to its transition state.
                User.current().clearGuessedLocation()
                card.goToTransitionState()
            }

            5 -> {
                (value as ComposerBarModel).markIdle()
            }

            6 -> {
                (value as InternalPlanAboutFragment).addBottomSpacer()
            }

            7 -> {
                val fragment = value as SettingsBillingFragment
                // The card-edit screen is built from the fragment's current customer data and
                // billing countries, and the request id returned for it is kept on the fragment.
                fragment.pendingRequestId = FragmentNavigator.showFragmentForResult(
                    UpdateCardFragment.createForCardEdit(fragment.customerData, fragment.billingCountries)
                )
            }

            8 -> {
                (value as RecyclerComponent).toggleRecyclerRefreshing(false)
            }

            else -> {
                val mnConsumer = value as MNConsumer<Any?>

                // Closes the loading dialog and shows the neutral deleted toast, then hands a
                // MoreMenuResult created from 7 to the consumer through MNCallback.safeInvoke.
                LoadingDialog.close()
                ToastUtil.showNeutral(R.string.deleted)
                MNCallback.safeInvoke(mnConsumer, MoreMenuResult.create(7))
            }
        }
    }

}
