/*
 * A smaller variant of the exit livestream style: icon size 16 instead of 24, and icon-text
 * padding from the pixel_10dp resource, with all colors inherited.
 */
package com.syrino.android.features.live.components.button.style

import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen

class ExitSpeakingButtonStyle : ExitLivestreamButtonStyle() {

    override val iconSize: Int
        get() = 16

    override val iconTextPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.pixel_10dp)
}
