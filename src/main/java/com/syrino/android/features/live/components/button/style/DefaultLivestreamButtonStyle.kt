/*
 * Sets the base look for buttons drawn over a livestream, on top of the fill button style. Each
 * color hook picks one of two colors through ifDarkLight. Icon size is fixed at 24, button size at
 * 1 and spinner color at 0. The other livestream styles extend this class and replace single
 * hooks.
 */
package com.syrino.android.features.live.components.button.style

import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

open class DefaultLivestreamButtonStyle : FillButtonStyle()
{
    override fun computeSpinnerColor(theme: ThemeData): Int {
        return 0
    }

    override fun computeIconColor(theme: ThemeData): MNColor {
        return ifDarkLight(
            dark = MNColor.white,
            light = MNColor.iconEmphasisColor,
        )
    }

    override val iconSize: Int
        get() = 24

    override val buttonSize: Int
        get() = 1

    override fun computeTextColor(theme: ThemeData): MNColor {
        return ifDarkLight(
            dark = MNColor.white,
            light = MNColor.textPrimaryColor,
        )
    }

    override fun computeBackgroundColor(theme: ThemeData): MNColor {
        // None of the hooks in these styles read the theme argument; the dark or light choice is
        // made inside ifDarkLight alone.
        return ifDarkLight(
            MNColor.black_alpha30,
            MNColor.semantic_placeholder,
        )
    }
}
