package com.syrino.android.app.models.dimensions

import androidx.annotation.DimenRes

/**
 * Dimensions for the four sides of an area.
 */
data class Dimens(
    val top: MNDimen = MNDimen.EMPTY,
    val bottom: MNDimen = MNDimen.EMPTY,
    val left: MNDimen = MNDimen.EMPTY,
    val right: MNDimen = MNDimen.EMPTY,
) {

    /**
     * Dimens.singleRes(id) gives all four sides the same MNDimen built from that resource.
     */
    companion object {

        /**
         * Specify the same for all sides
         */
        fun single(dimen: MNDimen): Dimens
            = Dimens(
            top = dimen,
            bottom = dimen,
            left = dimen,
            right = dimen
        )

        /**
         * Specify the same resource for all sides
         */
        fun singleRes(@DimenRes dimenResId: Int): Dimens = single(MNDimen.fromDimensionRes(dimenResId))
    }
}
