/*
 * Lets the user pick one of three contrast modes: follow the system, dark or light. Each mode gets
 * its own checkbox component. A shared helper sets the margins, label and starting checked state
 * of each box, then registers a ContrastModeDialogListener built from this fragment and that box's
 * mode. The boxes are added in the order system, dark, light.
 */
package com.syrino.android.features.settings.fragments

import app.listeners3.ContrastModeDialogListener
import com.syrino.android.R
import com.syrino.android.app.managers.App
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel

class SettingsAppearanceFragment : BaseSettingsFragment<SettingsAppearanceFragment>() {
    internal val followSystemCheckBox = CheckBoxComponent(CheckBoxModel())
    internal val darkCheckBox = CheckBoxComponent(CheckBoxModel())
    internal val lightCheckBox = CheckBoxComponent(CheckBoxModel())

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_appearance)
        addSpacer()
        addText(R.string.choose_how_experience_looks_template)
        addSmallSpacer()
        addModeCheckBox(followSystemCheckBox, AppContrastMode.FOLLOW_SYSTEM)
        addModeCheckBox(darkCheckBox, AppContrastMode.DARK)
        addModeCheckBox(lightCheckBox, AppContrastMode.LIGHT)
    }

    private fun addModeCheckBox(component: CheckBoxComponent, mode: AppContrastMode) {
        component.withDefaultHorizontalMargins()
        // This when has no else branch, so it has to cover every AppContrastMode value to compile.
        val label = when(mode) {
          AppContrastMode.FOLLOW_SYSTEM -> R.string.device_settings
          AppContrastMode.LIGHT -> R.string.light_mode
          AppContrastMode.DARK -> R.string.dark_mode
        }
        component.model.apply {
            setStyle(1)
            setText(label)
            // Only the box whose mode equals the current App.appContrastMode starts checked; the
            // other two stay unchecked.
            if (App.appContrastMode == mode) { setChecked() }
            // Each listener is given its own mode, so a change can be traced back to the box it
            // came from.
            setOnCheckChangedListener(ContrastModeDialogListener(this@SettingsAppearanceFragment, mode))
        }
        addBodyComponent(component)
    }
}
