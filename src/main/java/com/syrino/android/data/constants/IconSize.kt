/*
 * Fixes the allowed icon sizes, maps a size to a pixel dimension from resources, validates
 * arbitrary values and picks the icon size for an icon-only badge from its BadgeSize. AvatarSize
 * delegates to getDimenFromIconSize, so changing the mapping here also changes avatar dimensions.
 */
package com.syrino.android.data.constants

import android.view.View
import androidx.annotation.Dimension
import androidx.annotation.IntDef
import com.syrino.android.R
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.resolveDimen
import kotlin.jvm.JvmOverloads

@IntDef(
    IconSize.SIZE_4,
    IconSize.SIZE_8,
    IconSize.SIZE_10,
    IconSize.SIZE_12,
    IconSize.SIZE_16,
    IconSize.SIZE_20,
    IconSize.SIZE_24,
    IconSize.SIZE_30,
    IconSize.SIZE_32,
    IconSize.SIZE_40,
    IconSize.SIZE_48,
    IconSize.SIZE_56,
    IconSize.SIZE_64,
    IconSize.SIZE_96,
    IconSize.SIZE_128
)
@Retention(AnnotationRetention.SOURCE)
annotation class IconSize {
    companion object {

        const val SIZE_4 = 4
        const val SIZE_8 = 8
        const val SIZE_10 = 10
        const val SIZE_12 = 12
        const val SIZE_16 = 16
        const val SIZE_20 = 20
        const val SIZE_24 = 24
        const val SIZE_30 = 30
        const val SIZE_32 = 32
        const val SIZE_40 = 40
        const val SIZE_48 = 48
        const val SIZE_56 = 56
        const val SIZE_64 = 64
        const val SIZE_96 = 96
        const val SIZE_128 = 128
        /**
         * SIZE_EMPTY is missing from both the IntDef and isValidSize, and getDimenFromIconSize
         * maps it to the 16 fallback.
         */
        const val SIZE_EMPTY = Int.MIN_VALUE

        @Dimension
        fun getDimenFromIconSize(viewContext: View, @IconSize iconSize: Int): Int {
            // SIZE_16 has no branch of its own and reaches the else case, which is pixel_16dp, so
            // 16 and every unknown value get the same dimension. A new size constant added without
            // a branch here also yields 16.
            val dimenId = when (iconSize) {
                SIZE_4 -> R.dimen.pixel_4dp
                SIZE_8 -> R.dimen.pixel_8dp
                SIZE_10 -> R.dimen.pixel_10dp
                SIZE_12 -> R.dimen.pixel_12dp
                SIZE_20 -> R.dimen.pixel_20dp
                SIZE_24 -> R.dimen.pixel_24dp
                SIZE_30 -> R.dimen.pixel_30dp
                SIZE_32 -> R.dimen.pixel_32dp
                SIZE_40 -> R.dimen.pixel_40dp
                SIZE_48 -> R.dimen.pixel_48dp
                SIZE_56 -> R.dimen.pixel_56dp
                SIZE_64 -> R.dimen.pixel_64dp
                SIZE_96 -> R.dimen.pixel_96dp
                SIZE_128 -> R.dimen.pixel_128dp
                else -> R.dimen.pixel_16dp
            }

            // Turns the chosen resource id into an integer size through the view's resolveDimen
            // extension.
            return viewContext.resolveDimen(dimenId)
        }

        /**
         * Unlike the dimen mapping, this list names SIZE_16 explicitly, and it must be kept in
         * step with the IntDef above.
         */
        fun isValidSize(size: Int?): Boolean = size.isEqualAny(
            SIZE_4,
            SIZE_8,
            SIZE_10,
            SIZE_12,
            SIZE_16,
            SIZE_20,
            SIZE_24,
            SIZE_30,
            SIZE_32,
            SIZE_40,
            SIZE_48,
            SIZE_56,
            SIZE_64,
            SIZE_96,
            SIZE_128
        )

        @JvmOverloads
        fun getIconSizeForIconOnlyBadge(
            @BadgeSize badgeSize: Int,
            removePadding: Boolean = false
        ): Int {
            // Setting removePadding moves each badge one step up, for example MEDIUM gives 24, or
            // 32 with removePadding. MICRO and unknown values give 16 whatever the flag.
            return when (badgeSize) {
                BadgeSize.TINY -> if (removePadding) SIZE_16 else SIZE_10
                BadgeSize.SMALL -> if (removePadding) SIZE_24 else SIZE_16
                BadgeSize.MEDIUM -> if (removePadding) SIZE_32 else SIZE_24
                BadgeSize.LARGE -> if (removePadding) SIZE_40 else SIZE_32
                else -> SIZE_16
            }
        }
    }
}
