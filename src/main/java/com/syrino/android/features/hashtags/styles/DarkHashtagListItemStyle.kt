/*
 * Supplies the dark variant of the hashtag list item styling, with one compute method for each
 * part of the row that maps ThemeData to a text style, a color or a badge. Every color except the
 * container goes through ifDarkLight with semantic_placeholder as its second argument, and the
 * container is a fixed black_alpha0.
 */
package com.syrino.android.features.hashtags.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.models.view.BadgeModel

class DarkHashtagListItemStyle : HashtagListItemComponentStyle {

    override fun computeHashtagTextStyle(themeData: ThemeData) = R.style.TextStyle5

    override fun computeHashtagTextColor(themeData: ThemeData): MNColor {
        return ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
    }

    override fun computeHashtagTrendingBadgeModel(themeData: ThemeData): BadgeModel {
        // The badge takes grey_3 as its first color and grey_7 as its second, which is the reverse
        // of the light variant; the trailing false and 2 match the light variant.
        return BadgeModel.createSimpleBadge(
            MNString.fromStringRes(R.string.hashtag_trending_badge),
            ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder),
            ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder),
            false,
            2
        )
    }

    override fun computeHashtagIconColor(themeData: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
    }

    override fun computeHashtagIconBackgroundColor(themeData: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder)
    }

    override fun computeHashtagListItemContainerColor(themeData: ThemeData) = MNColor.black_alpha0
}
