package com.syrino.android.features.aboutmegenerator.component.button.style

import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * The suggest button on the dark generator screen: a white fill with grey_1 text and icon.
 */
class AboutMeGeneratorButtonStyle : FillButtonStyle() {
    override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.white

    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.grey_1

    override fun computeIconColor(theme: ThemeData): MNColor = MNColor.grey_1

    /**
     * The fill does not follow the theme button colour, so the spinner is always variant 1.
     */
    override fun computeSpinnerColor(theme: ThemeData): Int = 1
}
