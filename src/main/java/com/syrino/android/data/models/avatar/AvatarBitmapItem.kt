/*
 * Wraps an already decoded Bitmap as an avatar, with the border defaulting to NONE, and leaves the
 * validity decision to BitmapUtil.isSafeToUse.
 */
package com.syrino.android.data.models.avatar

import android.graphics.Bitmap
import com.syrino.android.extensions.BitmapUtil
import com.syrino.android.ui.views.StackedAvatarView.BorderStyle

@Deprecated("This class is deprecated, prefer using the " +
                "AvatarUrlItem or AvatarDrawableResItem classes instead," +
                "unless absolutely necessary.")
class AvatarBitmapItem(val avatarBitmap: Bitmap,
                       override val borderStyle: BorderStyle = BorderStyle.NONE)
    : AvatarItem
{
    // This is recomputed on every read rather than cached, so it always reflects the bitmap's
    // current state.
    override val isValid: Boolean
        get() = BitmapUtil.isSafeToUse(avatarBitmap)
}
