/*
 * Serializable action for the appearance settings screen that leaves one contrast-mode checkbox
 * checked, closes any full-screen dialog and applies the chosen mode later through a contrast-mode
 * callback.
 */
package callbacks.settings

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.features.settings.fragments.SettingsAppearanceFragment
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import callbacks.theme.ContrastModeCallback

import java.io.Serializable

class ContrastModeAction(private val contrastMode: AppContrastMode,
                         private val fragment: SettingsAppearanceFragment,
                         private val checkBox: CheckBoxModel): MNAction, Serializable {
    override fun runThrows() {
        // Uncheck every option, check the chosen one, then apply the mode once the dialog is gone
        fragment.followSystemCheckBox.model.toggleChecked(false).markDirty()
        fragment.lightCheckBox.model.toggleChecked(false).markDirty()
        fragment.darkCheckBox.model.toggleChecked(false).markDirty()
        // Clearing all three boxes before checking this one keeps the selection single, even when
        // this box is one of the three.
        checkBox.setChecked().markDirty()
        FullScreenContainerDialog.forceDismissIfShowing()
        // The callback carries the chosen mode with kind 2 and is scheduled through the fragment
        // with 200L as its delay.
        fragment.runWithDelay(ContrastModeCallback(contrastMode, 2), 200L)
    }
}
