/*
 * Builds a disabled look from the default livestream style by passing the parent's text and icon
 * colors through toDisabledColor. Background, sizes and spinner color are inherited unchanged.
 */
package com.syrino.android.features.live.components.button.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

open class DisabledLivestreamButtonStyle : DefaultLivestreamButtonStyle()
{
    override fun computeTextColor(theme: ThemeData): MNColor
    {
        return super.computeTextColor(theme).toDisabledColor()
    }

    override fun computeIconColor(theme: ThemeData): MNColor
    {
        return super.computeIconColor(theme).toDisabledColor()
    }
}
