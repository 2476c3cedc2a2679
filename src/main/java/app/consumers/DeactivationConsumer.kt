/*
 * Maps one callback value to a behaviour fixed by caseIndex. Errors are logged or ignored, a
 * navigation click opens the leave screen, and a text tap opens the terms-of-use link in a
 * browser.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsLeaveFragment
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import timber.log.Timber
import java.io.Serializable

class DeactivationConsumer(val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        // Indices outside 0..4, such as 5, reach the else branch. Each branch casts o first, so an
        // argument of the wrong type throws even in the no-op branches.
        when (caseIndex) {
            0 -> {
                (o as CommandError).let { error ->
                    Timber.e("Send Event Log Failed: ${error.message}")
                }
            }
            1 -> {
                (o as CommandError).let {
                    //noop
                }
            }
            2 -> {
                (o as NavigationButtonModel).let {
                    // noop
                }
            }
            3 -> {
                (o as NavigationButtonModel).let {
                    Timber.d("Account Deactivation Clicked")
                    // The safe call means nothing is shown when create() returns null.
                    SettingsLeaveFragment.create()?.show()
                }
            }
            4 -> {
                (o as TextModel).let {
                    AppUtil.launchBrowser(AppConfig.getTermsOfUseLink())
                }
            }
            else -> {
                (o as CommandError).let {
                    Timber.d(it)
                }
            }
        }
    }
}
