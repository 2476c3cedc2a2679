/*
 * After a space's notification change succeeds, applies the new flag in turn to the settings item,
 * the cached space if it is a FlexSpace, and the current user's list of notification-disabled
 * spaces, then logs.
 */
package spaces.notifications

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.models.User
import java.io.Serializable
import timber.log.Timber

class SpaceNotificationSuccessCallback(
    val item: NotificationSettingsData,
    val enabled: Boolean,
    val spaceId: Long
) : MNAction, Serializable {
    @Throws(Exception::class)
    override fun runThrows() {
        item.value = enabled

        // A missing space, or a space of another type, is skipped without error.
        val space = Spaces.get(spaceId) as? FlexSpace
        space?.receiveNotifications = enabled

        if (enabled) {
            User.current().removeNotificationDisabledSpace(spaceId)
        } else {
            User.current().addNotificationDisabledSpace(spaceId)
        }

        Timber.d("Successfully updates space notification flag: $spaceId: $enabled")
    }
}
