/*
 * Routes a received value to one of several handlers picked by an integer id. The action field
 * carries an extra payload, which is either a follow-up MNAction or the selected MemberData. The
 * handlers cover invite data for a deep link, fresh user data, a selection in a poll answerer
 * list, and a failed media refetch. The media refetch branch also handles every id above 2 or
 * below 0.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.InviteData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersList
import com.syrino.android.features.media.video.players.ExoPlayerProxy
import com.syrino.android.features.payments.screens.PastDuePopup

import java.io.Serializable

import timber.log.Timber

/** Handles a consumed value on [context], chosen by [dispatchId]. */
class DispatchingConsumer(val dispatchId: Int, val action: Serializable?, val context: Any?) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (dispatchId) {
            0 -> {
                val deepLinkContext = context as DeepLinkContext
                val onLoaded = action as MNAction?
                deepLinkContext.inviteData = value as InviteData
                // This runs only after inviteData is set, so the follow-up sees the loaded data.
                // onLoaded may be null because of the nullable cast.
                MNCallback.safeInvoke(onLoaded)
            }
            1 -> {
                val user = context as User
                val onLoaded = action as MNAction?
                val data = value as UserData
                user.userData = data
                if (!data.isEmpty()) {
                    val deviceTimeZoneID = TimeKeeper.getDeviceTimeZoneID()
                    user.setTimeZone(deviceTimeZoneID)
                    // The device time zone is applied first. A commit happens only when the user
                    // has a stored time_zone value, and the log shows the old value from userData
                    // next to the new one.
                    if (user.hasStoredValue("time_zone")) {
                        Timber.d("Updating user time zone from '" + user.userData.timeZone + "' -> '" + user.timeZone + "'")
                        user.commitChanges(MBApplication.mainActivity, false, false)
                    }
                }
                // Listeners run before onLoaded, and the past-due popup is checked last. create
                // may return null, in which case nothing is shown.
                user.dataUpdatedListeners.forEach { it.run() }
                MNCallback.safeInvoke(onLoaded)
                if (user.shouldShowPastDueReminderPopup()) {
                    PastDuePopup.create()?.show()
                }
            }
            2 -> {
                val list = context as PublicAnswerersList
                val data = action as MemberData
                // Refresh the previously selected member before switching the selection
                if (list.expandedMember != data) {
                    list.notifyItemChanged(list.expandedMember)
                }
                // value is unused in this branch. For example, with A expanded, choosing B
                // refreshes A and then B, while choosing A again refreshes A only once.
                list.expandedMember = data
                list.notifyItemChanged(data)
            }
            else -> {
                val player = context as ExoPlayerProxy
                val errorHandler = action as MNAction
                val error = value as CommandError
                Timber.e("Could not refetch media: " + error.message)
                player.updateStatusState(900)
                errorHandler.run()
            }
        }
    }
}
