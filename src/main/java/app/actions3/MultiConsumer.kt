/*
 * Consumes a single UI-model or error argument and picks its behaviour by `index`. Some branches
 * show errors, open the privacy policy, purchases list or welcome checklist, while others only
 * cast. Each branch casts the argument first, so a type mismatch fails with a ClassCastException.
 * This happens even where nothing else is done.
 */
package app.actions3

import android.view.animation.Animation
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import java.net.URISyntaxException
import timber.log.Timber

class MultiConsumer(@JvmField val index: Int) : MNConsumer<Any?>, Serializable {

    @Throws(URISyntaxException::class)
    override fun acceptThrows(u: Any?) {
        // Indexes 0, 1, 4, 7 and 8 only cast; any index of 9 or above, or below 0, uses the
        // closing error branch.
        when (index) {
            // Branches that only cast their argument intentionally do nothing else
            0 -> {
                val commandError = u as CommandError
            }
            1 -> {
                val result = u as DeepLinkResult
            }
            2 -> {
                val commandError = u as CommandError
                // The error is logged before the dialog shows, so it is recorded even if showing
                // the dialog fails.
                Timber.e(commandError)
                DialogUtil.showError(commandError)
            }
            3 -> {
                val textModel = u as TextModel
                // The text model is not used; the link comes from `AppConfig`.
                AppUtil.launchBrowser(AppConfig.getPrivacyPolicyLink())
            }
            4 -> {
                val badgeModel = u as BadgeModel
            }
            5 -> {
                val navigationButtonModel = u as NavigationButtonModel
                // Opens the purchases list in its token-gated mode through the shared fragment
                // navigator.
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forTokenGatedPurchases())
            }
            6 -> {
                val iconGutterModel = u as IconGutterModel
                WebUiNavigator.inNetwork().welcomeChecklist().show()
            }
            7 -> {
                val defaultEventModel = u as AvatarGutterModel
            }
            8 -> {
                val animation = u as Animation
            }
            else -> {
                val commandError = u as CommandError
                // Unlike branch 2, this branch closes the loading dialog and does not log the
                // error.
                LoadingDialog.close()
                DialogUtil.showError(commandError)
            }
        }

    }
}
