package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/** Consumer for UI actions and errors, the handling selected by [kind]. */
class UiActionConsumer(
    val kind: Int,
) : MNConsumer<Any?>, Serializable {

    /**
     * Reacts to UI events and errors, with the branch chosen by the integer kind. Kinds 0, 1, 2
     * and 5 only check the value's type. The other kinds open a screen, a link or the drawer, or
     * show an error.
     */
    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> {
                // A value of any other type throws ClassCastException; otherwise nothing happens.
                obj as Boolean
            }
            1 -> obj as CommandError
            2 -> {
                obj as CommandError
            }
            3 -> {
                val space = obj as FlexSpace
                AboutFlexSpaceFragment.create(space).show()
            }
            4 -> {
                val error = obj as CommandError
                Timber.e("Failed to delete comment: ${error.message}")
                DialogUtil.showError(error)
            }
            5 -> {
                obj as CommandError
            }
            6 -> {
                obj as TextModel
                // The clicked model itself is not used; the configured report-problem link is
                // opened.
                AppUtil.launchBrowser(AppConfig.getReportProblemLink())
            }
            7 -> {
                val error = obj as CommandError
                // The loading dialog is closed before the error dialog is shown.
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            8 -> {
                val button = obj as NavigationButtonModel
                // The help page link comes from AppConfig, not from the button.
                AppUtil.launchBrowser(AppConfig.getHelpPageLink())
            }
            9 -> {
                val gutterModel = obj as IconGutterModel
                Timber.d("Opening Drawer...")
                // The drawer is opened through the main activity held by MBApplication.
                MBApplication.mainActivity.openDrawer(true)
            }
            else -> {
                val error = obj as CommandError
                // This branch does the same as kind 7 for every kind outside 0 to 9.
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
        }
    }
}
