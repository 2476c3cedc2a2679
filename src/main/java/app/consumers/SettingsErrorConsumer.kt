/*
 * Dispatches a callback value by caseIndex for settings screens. Server-log failures are logged,
 * and some errors and button events are ignored. Other errors are logged and shown, or shown after
 * the loading dialog closes. A badge tap opens the tagged user's profile, and a navigation click
 * opens upcoming charges.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class SettingsErrorConsumer(val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        // Indices outside 0..6 reach the else branch, which expects a CommandError.
        when (caseIndex) {
            0 -> {
                (o as CommandError).let { error ->
                    Timber.d("Send Server Log Failed: ${error.message}")
                }
            }
            1 -> {
                (o as CommandError).let {
                    // noop
                }
            }
            2 -> {
                (o as CommandError).let {
                    Timber.e(it)
                    DialogUtil.showError(it)
                }
            }
            3 -> {
                (o as BadgeModel).let {
                    // The badge's tag must hold a Long for createForUser. A null or differently
                    // typed tag makes the cast throw before any screen is built.
                    ProfileFragment.createForUser(it.tag as Long).show()
                }
            }
            4 -> {
                (o as LegacyButtonModel).let {
                    // noop
                }
            }
            5 -> {
                (o as NavigationButtonModel).let {
                    FragmentNavigator.showFragment(SettingsPurchasesListFragment.forUpcomingCharges())
                }
            }
            6 -> {
                (o as CommandError).let {
                    // noop
                }
            }
            else -> {
                (o as CommandError).let {
                    // Unlike case 2, this branch does not log the error. It closes the loading
                    // dialog, then shows the error.
                    LoadingDialog.close()
                    DialogUtil.showError(it)
                }
            }
        }
    }
}
