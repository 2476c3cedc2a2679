/*
 * Handles the result of a permission request. A grant, or a denial with dialogs turned off, goes
 * straight to onNext. Otherwise each requested permission is checked again against the main
 * activity, a dialog is shown for the ones still denied, and then false is reported.
 */
package permissions

import android.content.pm.PackageManager
import app.analytics2.LaunchAction
import app.dispatch7.SwitchAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogHelper
import java.io.Serializable

/**
 * Passes the permission result on to [onNext]; on denial it may first tell the user which permissions are missing.
 */
class PermissionRequestCallback(
    @JvmField val showDialogOnDenial: Boolean,
    @JvmField val onNext: MNConsumer<Boolean>,
    @JvmField val permissions: Array<DevicePermissionHandler.Permission>
) : MNConsumer<Boolean>, Serializable {

    override fun acceptThrows(granted: Boolean) {
        if (granted || !showDialogOnDenial) {
            onNext.accept(granted)
            return
        }

        // This checks the live permission state rather than the single boolean result, so only
        // permissions still not granted are listed.
        val deniedPermissions: Array<out DevicePermissionHandler.Permission> = permissions.filter { permission ->
            MBApplication.mainActivity.checkSelfPermission(permission.devicePermission) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()

        // Exactly one denial gets the single-permission dialog. Zero or several denials fall to
        // the combined dialog, so an empty list still shows it with no names.
        if (deniedPermissions.size == 1) {
            DialogHelper.showPermissionDeniedDialog(deniedPermissions[0])
        } else {
            val message = MNString.fromStringRes(
                    R.string.permission_denied_multiple_prompt_template,
                    deniedPermissions.map { it.friendlyName }
            )
            val smallDialog = SmallDialog.SmallDialogBuilder()
                    .withTitle(message)
                    .withGutters(
                            ActionWithTitle(R.string.cancel, SwitchAction(6)),
                            ActionWithTitle(R.string.go_to_settings, LaunchAction(3))
                    )
            smallDialog.show()
        }

        // Reached on every denial path after a dialog is shown, so onNext receives false here.
        onNext.accept(false)
    }
}
