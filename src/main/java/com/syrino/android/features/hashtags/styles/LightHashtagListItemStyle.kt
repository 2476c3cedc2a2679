/*
 * Supplies the light variant of the hashtag list item styling, with one compute method for each
 * part of the row that maps ThemeData to a style, a color or a badge. Unlike the dark variant,
 * every color here goes through ifDarkLight with semantic_placeholder as its second argument, the
 * container included, and the text is black rather than white.
 */
package com.syrino.android.features.hashtags.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.models.view.BadgeModel

class LightHashtagListItemStyle : HashtagListItemComponentStyle {

    override fun computeHashtagTextStyle(themeData: ThemeData) = R.style.TextStyle5

    override fun computeHashtagTextColor(themeData: ThemeData): MNColor {
        return ifDarkLight(MNColor.black, MNColor.semantic_placeholder)
    }

    override fun computeHashtagTrendingBadgeModel(themeData: ThemeData): BadgeModel {
        // Badge colors are grey_7 then grey_3, swapped relative to the dark variant, while the
        // trailing false and 2 stay the same in both.
        return BadgeModel.createSimpleBadge(
            MNString.fromStringRes(R.string.hashtag_trending_badge),
            ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder),
            ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder),
            false,
            2
        )
    }

    override fun computeHashtagIconColor(themeData: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder)
    }

    override fun computeHashtagIconBackgroundColor(themeData: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
    }

    override fun computeHashtagListItemContainerColor(themeData: ThemeData): MNColor {
        return ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
    }
}
