/*
 * Source-retained IntDef of seven avatar sizes whose values equal their nominal dp size. It offers
 * a membership check and a lookup from size to a dimension resource.
 */
package com.syrino.android.models.constants

import androidx.annotation.IntDef
import com.syrino.android.R
import com.syrino.android.extensions.getDp
import com.syrino.android.extensions.isEqualAny
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@IntDef(AvatarSize.SIZE_24, AvatarSize.SIZE_32, AvatarSize.SIZE_40,
        AvatarSize.SIZE_56, AvatarSize.SIZE_64, AvatarSize.SIZE_96, AvatarSize.SIZE_128)
annotation class AvatarSize
{
    companion object
    {

        const val SIZE_24 = 24

        const val SIZE_32 = 32

        const val SIZE_40 = 40

        const val SIZE_56 = 56

        const val SIZE_64 = 64

        const val SIZE_96 = 96

        const val SIZE_128 = 128

        // Passes the value and all seven sizes to isEqualAny, so a value such as 48 is reported as
        // not valid.
        fun isValidSize(size: Int?): Boolean
        {
            return size.isEqualAny(SIZE_24, SIZE_32, SIZE_40, SIZE_56, SIZE_64, SIZE_96, SIZE_128)
        }

        // Each size picks its matching dimen, for example SIZE_40 reads R.dimen.pixel_40dp through
        // getDp; any other value resolves pixel_0dp instead of failing.
        fun getDimenFromAvatarSize(@AvatarSize avatarSize : Int): Int
        {
            return when (avatarSize)
            {
                SIZE_24 -> getDp(R.dimen.pixel_24dp)
                SIZE_32 -> getDp(R.dimen.pixel_32dp)
                SIZE_40 -> getDp(R.dimen.pixel_40dp)
                SIZE_56 -> getDp(R.dimen.pixel_56dp)
                SIZE_64 -> getDp(R.dimen.pixel_64dp)
                SIZE_96 -> getDp(R.dimen.pixel_96dp)
                SIZE_128 -> getDp(R.dimen.pixel_128dp)
                else -> getDp(R.dimen.pixel_0dp)
            }
        }
    }
}
