/*
 * Serializable MNAction that, when run, picks a branch by the integer type code and casts the
 * untyped target to the type that branch needs. A target that does not match its code throws
 * ClassCastException when the action runs, not when it is constructed.
 */
package app.drawer

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDelayed
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Runs the action selected by [type] against [target].
 */
class DrawerActionRunnable(val target: Any, val type: Int) : MNAction, Serializable {

    @Throws(Exception::class)
    override fun runThrows() {
        when (type) {
            DRAWER_CLEAR_SIDE_EFFECT ->{
                // Code 0: NetworkSettingsNavigation passes the drawer view model here.
                val model = target as NavigationDrawerViewModel
                model.setSideEffect(null)
            }
            DRAWER_OPEN_CLEAR_NOTIFCATION_BADGE ->{
                val fragment = target as NotificationFragment
                // The fragment view is updated before the update broadcast goes out and the
                // loading dialog closes.
                fragment.updateView()

                NotificationManager.broadcastNotificationUpdate()
                LoadingDialog.close()
            }
            DRAWER_LOAD_MEMBERSHIP_STATUS ->{
                val model = target as InternalMembershipStatusFragmentModel
                model.refreshStatus()
            }
            else -> {
                // Any other type: email updated
                val value = target as MNConsumer<Boolean>
                // Any code besides 0, 1 and 2 lands here and needs an MNConsumer target; the
                // delayed toast is started before the consumer receives true.
                MNDelayed(500, com.syrino.android.features.settings.fragments.EmailUpdatedToast).run()
                MNCallback.safeInvoke(value, true)
            }
        }
    }

    companion object {
        private const val DRAWER_CLEAR_SIDE_EFFECT = 0
        private const val DRAWER_OPEN_CLEAR_NOTIFCATION_BADGE = 1
        private const val DRAWER_LOAD_MEMBERSHIP_STATUS = 2
    }
}
