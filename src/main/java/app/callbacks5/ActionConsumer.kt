/*
 * Reacts to one callback value in a way fixed by the id given at construction. Ids 0 to 8 each
 * have their own branch, and any other id falls back to closing the loading dialog and showing an
 * error toast. Each branch casts the value to the type it expects, so pairing an id with a value
 * of another type throws a ClassCastException out of acceptThrows.
 */
package app.callbacks5

import com.google.android.gms.location.LocationServices
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class ActionConsumer(id: Int) : MNConsumer<Any?>, Serializable {

    val id  = id

    override fun acceptThrows(value: Any?) {
        when (id) {
            0 -> {
                value as Boolean
                if (value) {
                    // The last location is read only when true arrives and the main activity holds
                    // an API client; otherwise LocationTracker.lastLocation keeps whatever it held
                    // before.
                    val apiClient = MBApplication.mainActivity.googleApiClient
                    if (apiClient != null) {
                        LocationTracker.lastLocation = LocationServices.FusedLocationApi
                            .getLastLocation(apiClient)
                    }
                }
            }

            1 -> {
                value as String

                UrlUtil.handleUrl(value)
            }

            2 -> {
                value as CommandError

                // Unlike ids 4 and 6, this branch closes the loading dialog before showing the
                // error dialog.
                LoadingDialog.close()
                DialogUtil.showError(value)
            }

            3 -> {
                // The error is ignored
                value as CommandError
            }

            4 -> {
                value as CommandError

                DialogUtil.showError(value)
            }

            5 -> {
                val throwable = value as CommandError

                throwable.message
            }

            6 -> {
                value as CommandError
                DialogUtil.showError(value)
            }

            7 -> {
                value as NavigationButtonModel

                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forPastSubscriptions())
            }

            8 -> {
                value as TextGutterModel
            }

            else -> {
                // Reached for any id outside 0 to 8, for example 9 or -1; here the error goes to a
                // toast instead of a dialog.
                value as CommandError

                LoadingDialog.close()
                ToastUtil.showError(value)
            }
        }
    }

}
