/*
 * Click listener that reads target as a different type for each kind. The camera branch forwards
 * the click to the flip handler only while the component's model is enabled. The bug reporter
 * branch builds a popup menu anchored on the user button, with one item per user in screen.users.
 * It routes item clicks to a settings click handler built with that screen. The fallback branch
 * runs the target as an action and skips it when null.
 */
package app.ui.listeners

import android.view.Menu
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.menus.PersonalSettingsClickHandler
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import timber.log.Timber

class FlipClickListener(
    val target: Any?,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Kind 0 handles the camera flip button, kind 1 opens the bug reporter's user menu,
        // any other kind runs the given action
        when (kind) {
            0 -> {
                val component = target as CameraControlComponent
                if (component.model.isEnabled) {
                    Timber.d("Flip Button Clicked")
                    MNCallback.safeInvoke(component.flipClickedHandler, component)
                }
            }
            1 -> {
                val screen = target as BugReporterFragment

                val mainActivity = MBApplication.mainActivity
                val userButton = screen.binding.userButton
                val menu = PopupMenu(mainActivity, userButton)
                // The inflated menu resource is empty, so every item comes from the loop below.
                menu.menuInflater.inflate(
                    R.menu.empty_menu,
                    menu.menu,
                )
                // The size is read once before the loop, so the item count matches the list as it
                // was when the click happened.
                val size = screen.users.size
                var index = 0
                while (index < size) {
                    val user = screen.users.get(index)
                    // Each item id is the user's list position, so the first user gets id 0. The
                    // label is the name followed by the email, or by the account id when the email
                    // is empty.
                    menu.menu.add(
                        Menu.NONE,
                        index,
                        Menu.NONE,
                        "%s (%s)".format(
                            user.name,
                            if (user.emailAddress.isNotEmpty()) user.emailAddress else user.accountId,
                        ),
                    )
                    index++
                }
                menu.setOnMenuItemClickListener(
                    PersonalSettingsClickHandler(
                        screen,
                        3,
                    ),
                )
                menu.show()
            }

            else -> {
                val action = target as MNAction?
                action?.run()
            }
        }
    }
}
