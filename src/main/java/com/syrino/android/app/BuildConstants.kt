package com.syrino.android.app

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor

/**
 * Values fixed per app build: the main color is the brand color of this build's resources.
 */
object BuildConstants {
    @JvmField val APP_MAIN_COLOR: MNColor = MNColor.fromColorRes(R.color.primary_brand_color)
}
