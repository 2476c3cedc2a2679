/*
 * Reacts to settings-screen events selected by caseIndex. Depending on the index, it shows a
 * maintenance error screen, opens web settings or the help page, shows command errors in a dialog,
 * or starts the billing flow from a navigation button. Indexes 2, 5 and 7 do nothing, and any
 * index other than 0 to 7 expects a NavigationButtonModel.
 */
package app.dispatch

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.fragments.FragmentStateAction
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.webui.WebUiLauncher
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.screens.ErrorFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class SettingsDispatchConsumer(
    val caseIndex : Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) { when (caseIndex) {
        0 -> { val message = obj as String
            // Open loading dialogs are closed before the error screen is shown. A null obj fails
            // the String cast before anything is closed.
            AppUtil.closeGlobalLoadingDialogs()
            // Falls back to the generic maintenance text when no message is given
            FragmentNavigator.showFragment(ErrorFragment.create(
                if (!message.isBlank()) MNString.fromString(message)
                else MNString.fromStringRes(R.string.error_maintenance),
                2))
        }
        1 -> {
            // The received value is ignored here and in case 6; only the fixed destination
            // matters.
            WebUiLauncher.show(WebUiNavigator.inNetwork().settings())
        }
        2 -> {}
        3 -> { val e = obj as CommandError
            DialogUtil.showError(e)
        }
        4 -> { val e = obj as CommandError
            DialogUtil.showError(e)
        }
        5 -> {}
        6 -> {
            AppUtil.launchBrowser(AppConfig.getHelpPageLink())
        }
        7 -> {}
        else -> { val button = obj as NavigationButtonModel
            Timber.d("Launching Billing Information...")
            // The button is marked busy before billing starts, and the same button is handed to
            // the FragmentStateAction given to the billing launch.
            button.markBusy()
            PaymentController.launchBillingInfo(FragmentStateAction(button, 9))
        }
    }}
}
