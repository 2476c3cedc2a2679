/*
 * Gives livestream exit buttons their own colors while keeping the default style's sizes and
 * spinner color. Icon and text colors repeat the parent's pairs, so the background is the only
 * visible difference: color_18 replaces black_alpha30, and semantic_placeholder stays.
 */
package com.syrino.android.features.live.components.button.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

open class ExitLivestreamButtonStyle : DefaultLivestreamButtonStyle()
{
    /**
     * Overridden here rather than inherited, so a later change to the default icon color does not
     * reach exit buttons.
     */
    override fun computeIconColor(theme: ThemeData): MNColor
    {
        return ifDarkLight(
            MNColor.white,
            MNColor.iconEmphasisColor,
        )
    }

    override fun computeBackgroundColor(theme: ThemeData): MNColor
    {
        return ifDarkLight(
            MNColor.color_18,
            MNColor.semantic_placeholder,
        )
    }

    override fun computeTextColor(theme: ThemeData): MNColor
    {
        return ifDarkLight(
            MNColor.white,
            MNColor.textPrimaryColor,
        )
    }
}
