/*
 * A smaller variant of the default, not the exit, livestream style, so it keeps the default
 * background; it uses icon size 16 and icon-text padding from pixel_8dp.
 */
package com.syrino.android.features.live.components.button.style

import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen

class LeaveLivestreamButtonStyle : DefaultLivestreamButtonStyle()
{
    override val iconSize: Int
        get() = 16

    override val iconTextPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.pixel_8dp)
}
