/*
 * Limits avatar sizes to a fixed set of integers through a source-retained IntDef, turns a size
 * into a pixel dimension by delegating to IconSize, and checks whether any value is one of the
 * allowed sizes.
 */
package com.syrino.android.data.constants

import android.view.View
import androidx.annotation.Dimension
import androidx.annotation.IntDef
import com.syrino.android.extensions.isEqualAny

/**
 * With SOURCE retention the annotation only guides static checks on annotated parameters and
 * leaves nothing at runtime.
 */
@IntDef(
    AvatarSize.SIZE_16,
    AvatarSize.SIZE_24,
    AvatarSize.SIZE_30,
    AvatarSize.SIZE_32,
    AvatarSize.SIZE_40,
    AvatarSize.SIZE_56,
    AvatarSize.SIZE_64,
    AvatarSize.SIZE_96,
    AvatarSize.SIZE_128,
)
@Retention(AnnotationRetention.SOURCE)
annotation class AvatarSize {
    companion object {
        const val SIZE_16 = 16
        const val SIZE_24 = 24
        const val SIZE_30 = 30
        const val SIZE_32 = 32
        const val SIZE_40 = 40
        const val SIZE_56 = 56
        const val SIZE_64 = 64
        const val SIZE_96 = 96
        const val SIZE_128 = 128

        /**
         * Every avatar size also exists in IconSize, so each maps to its own dimen, for example
         * SIZE_56 to pixel_56dp, while any other value falls back to pixel_16dp.
         */
        @Dimension
        fun getDimenFromAvatarSize(viewContext: View, @AvatarSize avatarSize: Int): Int {
            return IconSize.getDimenFromIconSize(viewContext, avatarSize)
        }

        /**
         * Compares size against the nine avatar constants through isEqualAny, so an IconSize-only
         * value such as 48 is not accepted here.
         */
        fun isValidSize(size: Int?): Boolean =
            size.isEqualAny(
                SIZE_16,
                SIZE_24,
                SIZE_30,
                SIZE_32,
                SIZE_40,
                SIZE_56,
                SIZE_64,
                SIZE_96,
                SIZE_128
            )
    }
}
