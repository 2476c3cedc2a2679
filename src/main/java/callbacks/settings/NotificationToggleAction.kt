/*
 * Completion action for a space's notification switch. It returns the switch to idle, stores the
 * enabled flag on the fragment's space and updates the current user's notification-disabled
 * spaces, removing the space id when enabled and adding it when disabled.
 */
package callbacks.settings

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.SwitchModel
import java.io.Serializable

class NotificationToggleAction(
  private val switchModel: SwitchModel,
  private val fragment: SpaceManagementFragment,
  private val enabled: Boolean
) : MNAction, Serializable
{
  override fun runThrows()
  {
    switchModel.markIdle()
    fragment.space.receiveNotifications = enabled
    if (enabled) {
      User.current().removeNotificationDisabledSpace(fragment.space.id)
    } else {
      User.current().addNotificationDisabledSpace(fragment.space.id)
    }
  }

}
