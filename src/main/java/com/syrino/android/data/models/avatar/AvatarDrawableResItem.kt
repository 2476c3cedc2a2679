/*
 * Describes an avatar drawn from a drawable resource id, optionally tinted with an MNColor; only
 * the resource id decides whether it is valid.
 */
package com.syrino.android.data.models.avatar

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.views.StackedAvatarView.BorderStyle

class AvatarDrawableResItem(@DrawableRes val avatarDrawableRes: Int,
                            val tintColor: MNColor = MNColor.EMPTY,
                            override val borderStyle: BorderStyle = BorderStyle.NONE)
    : AvatarItem
{
    // Android treats resource id 0 as "no resource", so 0 is the only value that marks this item
    // unusable.
    private val hasDrawableRes: Boolean = avatarDrawableRes != 0

    val hasTintColor: Boolean
        get() = tintColor.isNotEmpty()

    // The tint plays no part here, so an item with a tint but resource 0 is still invalid.
    override val isValid: Boolean
        get() = hasDrawableRes
}
