/*
 * Acts as an error or click consumer, chosen by kind. For kinds 0 and 1 the only work is casting
 * the value to CommandError, so a value of another type throws there. Kind 2 opens the
 * report-problem link in a browser, and every other kind logs and shows an invite screen.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import timber.log.Timber
import java.io.Serializable

// Ignores errors (kinds 0 and 1) or handles settings button clicks; selected by [kind].
class SettingsClickConsumer(val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(param: Any?) {
        when (kind) {
            0 -> {
                val errorToAppResponseError = param as CommandError
            }
            1 -> {
                val errorToAppResponseError = param as CommandError
            }
            2 -> {
                val model = param as NavigationButtonModel
                // The link is read from AppConfig each time this runs, not stored in the consumer.
                AppUtil.launchBrowser(AppConfig.getReportProblemLink())
            }
            else -> {
                val model = param as LegacyButtonModel
                Timber.d("Invite Clicked")
                // A new InviteFragment is created and shown on every click.
                InviteFragment().show()
            }
        }
    }
}
