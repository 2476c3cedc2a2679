/*
 * Reacts to a notification switch being flipped. It sends the new enabled state for one space to
 * the server, passing a SpaceNotificationAction and a SpaceNotificationErrorConsumer built for
 * that same space, and then asks the settings screen to refresh.
 */
package callbacks.settings

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment

import java.io.Serializable

import okhttp3.internal.toLongOrDefault

class NotificationToggleConsumer(val fragment: SettingsNotificationsFragment, val settings: NotificationSettingsData): MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(o: Any?, o1: Any?) {
        val model = o as SettingsSwitchModel
        val enabled = o1 as Boolean
        // The settings id is parsed as a Long. A non-numeric id such as "abc" becomes -1, and that
        // value is still sent in the request.
        val spaceId = settings.id.toLongOrDefault(-1L)
        NetworkPresenter.updateSpaceNotificationSetting(
            MBApplication.mainActivity,
            spaceId,
            enabled,
            SpaceNotificationAction(spaceId, enabled),
            SpaceNotificationErrorConsumer(spaceId)
        )
        // The refresh is requested right after the request is issued, without waiting for its
        // outcome.
        SettingsNotificationsFragment.refreshSettings(false)
    }
}
