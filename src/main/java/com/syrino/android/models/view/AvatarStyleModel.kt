/*
 * Holds mutable display settings for an avatar: color style codes for activity, presence,
 * blacklist and disabled states, optional themes, a presence-border color and width resource, and
 * a size defaulting to 40.
 */
package com.syrino.android.models.view

import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class AvatarStyleModel
{
    var activityIndicatorColorStyle: Int = 0
    var activityIndicatorTheme: ThemeData? = null
    var blacklistColorStyle: Int = 5
    var disabledColorStyle: Int = 11
    var presenceIndicatorBorderColor: MNColor = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
    @DimenRes var presenceIndicatorBorderWidthRes = R.dimen.pixel_2dp
    var presenceIndicatorColorStyle: Int = 4
    var presenceIndicatorTheme: ThemeData? = null
    var size: Int = 40
}
