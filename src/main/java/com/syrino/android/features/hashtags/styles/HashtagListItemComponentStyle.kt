package com.syrino.android.features.hashtags.styles

import androidx.annotation.StyleRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.models.view.BadgeModel

/**
 * The colours and text appearance of a hashtag list item, computed for the theme it is shown on.
 */
interface HashtagListItemComponentStyle {
    @StyleRes
    fun computeHashtagTextStyle(themeData: ThemeData): Int

    fun computeHashtagTextColor(themeData: ThemeData): MNColor

    fun computeHashtagTrendingBadgeModel(themeData: ThemeData): BadgeModel

    fun computeHashtagIconColor(themeData: ThemeData): MNColor

    fun computeHashtagIconBackgroundColor(themeData: ThemeData): MNColor

    fun computeHashtagListItemContainerColor(themeData: ThemeData): MNColor
}
