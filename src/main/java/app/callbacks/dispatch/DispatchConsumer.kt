/*
 * Handles single-value callbacks chosen by ordinal, each branch casting the value to the type it
 * expects. Ordinal 1 refreshes the cached last location when a permission result is true. Ordinal
 * 4 opens the terms-of-use link in a browser, and ordinal 5 shows the purchases list for pending
 * bundles. The remaining ordinals do no work beyond casting the value where they do so.
 */
package app.callbacks.dispatch

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel

import java.io.Serializable

internal class DispatchConsumer(val ordinal: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (ordinal) {
            0 -> run {}
            1 -> run {
                // A null value makes this cast throw.
                val hasPermission = value as Boolean
                // A false result leaves LocationTracker.lastLocation unchanged, and so does a main
                // activity with no Google API client.
                if (hasPermission) {
                    val googleApiClient: GoogleApiClient? = MBApplication.mainActivity.googleApiClient
                    if (googleApiClient != null) {
                        // FusedLocationApi.getLastLocation can return null when no location is
                        // known, so lastLocation may be set to null here.
                        LocationTracker.lastLocation =
                            LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
                    }
                }
            }
            2 -> run {
                value as Int
            }
            3 -> run {
                val error = value as CommandError
            }
            4 -> run {
                val textModel = value as TextModel
                // The link comes from AppConfig, so every TextModel opens the same terms-of-use
                // page.
                AppUtil.launchBrowser(AppConfig.getTermsOfUseLink())
            }
            5 -> run {
                val button = value as NavigationButtonModel
                // FragmentNavigator shows the same pending-bundles list whichever button model is
                // passed.
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forPendingBundles())
            }
            else -> run {}
        }
    }
}
