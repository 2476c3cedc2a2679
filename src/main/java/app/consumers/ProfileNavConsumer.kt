/*
 * Dispatches a callback value by caseIndex to profile-area actions. These log a success, toast an
 * error, open notification settings or the wallet management screen, or ignore badge and checkbox
 * events. Any other index opens the privacy policy link in a browser.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.web3.screens.WalletManagementFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import timber.log.Timber
import java.io.Serializable

class ProfileNavConsumer(val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        when (caseIndex) {
            0 -> {
                // Case 0 does not cast o, so it accepts null or any type.
                Timber.d("Send Event Log Success")
            }
            1 -> {
                (o as CommandError).let {
                    ToastUtil.showError(it)
                }
            }
            2 -> {
                (o as IconGutterModel).let {
                    SettingsNotificationsFragment.create().show()
                }
            }
            3 -> {
                (o as BadgeModel).let {
                    // noop
                }
            }
            4 -> {
                (o as CheckBoxModel).let {
                    // noop
                }
            }
            5 -> {
                (o as NavigationButtonModel).let {
                    Timber.d("Web3 Wallets Clicked")
                    // A new WalletManagementFragment is constructed on each click, while case 2
                    // goes through create().
                    WalletManagementFragment().show()
                }
            }
            else -> {
                (o as TextModel).let {
                    // The else branch expects a TextModel rather than an error, so any index
                    // outside 0..5 must receive a text tap, or the cast throws.
                    AppUtil.launchBrowser(AppConfig.getPrivacyPolicyLink())
                }
            }
        }
    }
}
