package com.syrino.android.data.models.avatar

import com.syrino.android.ui.views.StackedAvatarView.BorderStyle
import java.io.Serializable

/**
 * One avatar to draw: from a URL, a drawable resource or a bitmap.
 */
interface AvatarItem : Serializable
{
    val borderStyle: BorderStyle
    val isValid: Boolean
}
