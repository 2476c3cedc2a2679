/*
 * Dispatches a callback value by caseIndex. A success is logged and several results are ignored. A
 * failed notification save is logged and clearChanges is called on the current user. A navigation
 * click opens active subscriptions, and any other index closes the loading dialog and shows the
 * error.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class NotificationsConsumer(val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        // Indices outside 0..6 land in the else branch, so an index without its own branch closes
        // the loading dialog and shows an error dialog.
        when (caseIndex) {
            0 -> {
                // Case 0 never reads or casts o, so any value, including null, is accepted here.
                Timber.d("Send Event Log Success")
            }
            1 -> {
                (o as DeepLinkResult).let {
                    // noop
                }
            }
            2 -> {
                (o as CommandError).let {
                    //noop
                }
            }
            3 -> {
                (o as CommandError).let {
                    // noop
                }
            }
            4 -> {
                (o as ButtonGutterModel).let {
                    // noop
                }
            }
            5 -> {
                (o as CommandError).let { error ->
                    Timber.e("Failed to save user notification changes: ${error.message}")
                    // This runs only after the message is logged, and this branch does not show
                    // the save error in a dialog.
                    User.current().clearChanges()
                }
            }
            6 -> {
                (o as NavigationButtonModel).let {
                    FragmentNavigator.showFragment(SettingsPurchasesListFragment.forActiveSubscriptions())
                }
            }
            else -> {
                (o as CommandError).let { e ->
                    LoadingDialog.close()
                    DialogUtil.showError(e)
                }
            }
        }
    }
}
