/*
 * Describes an avatar loaded from a URL string, valid only when the string has a non-whitespace
 * character; for example "  " is invalid.
 */
package com.syrino.android.data.models.avatar

import com.syrino.android.ui.views.StackedAvatarView.BorderStyle

class AvatarUrlItem(val avatarUrl: String, override val borderStyle: BorderStyle = BorderStyle.NONE)
    : AvatarItem
{
    override val isValid: Boolean
        get() = avatarUrl.isNotBlank()
}
