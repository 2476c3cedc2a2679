/*
 * Dispatches one delivered value by selector into app-wide state before calling back. Saved post
 * ids go to the current User, notification lists go to NotificationManager, and purchased bundle
 * data opens the settings plan screen. Error selectors either log at debug level or show a dialog.
 * Selectors 0 and 4 only run the callback.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.SavedPostsData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class ResultRouterConsumer(
    /** Picks which handler [acceptThrows] runs. */
    @JvmField val selector: Int,
    @JvmField val callback: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(throwable: Any?) {
        when {
            selector == 0 -> callback.run()
            selector == 1 -> {
                throwable as SavedPostsData
                // The saved post ids are stored before the callback runs.
                User.current().setSavedPosts(throwable.savedPostIds)
                callback.run()
            }
            selector == 2 -> {
                throwable as CommandError
                Timber.d(throwable)
                callback.run()
            }
            selector == 3 -> {
                // This cast to ListData<NotificationData> is unchecked because of type erasure. A
                // list holding other element types fails only when isRead is read below.
                val items = (throwable as ListData<NotificationData>).items
                if (items != null) {
                    NotificationManager.notifications = items
                    // With five items of which two are read, unreadNotificationsCount becomes 3.
                    // The broadcast comes after both assignments. If items is null, the manager is
                    // left untouched, but the callback still runs.
                    NotificationManager.unreadNotificationsCount = items.count { !it.isRead }
                    NotificationManager.broadcastNotificationUpdate()
                }
                MNCallback.safeInvoke(callback)
            }
            selector == 4 -> {
                throwable as ButtonModel
                callback.run()
            }
            selector == 5 -> {
                throwable as PurchasedBundleData
                MNCallback.safeInvoke(callback)
                // The callback is invoked before the plan fragment is shown, and the fragment is
                // built from the same purchase data.
                FragmentNavigator.showFragment(SettingsPlanFragment.create(throwable))
            }
            else -> {
                throwable as CommandError
                callback.run()
                DialogUtil.showError(throwable)
            }
        }
    }

}
