/*
 * Holds four per-corner radii as MNDimen values and turns them into Material shape models and
 * drawables. The companion factories build an instance from raw dimension ints or from dimen
 * resource IDs. Corners that should stay square get zero, or the pixel_0dp resource in the
 * resource variants. Each MNDimen is read with the given Context only when a shape is built. The
 * ContextResolver overloads forward its viewContext to the Context versions.
 */
package com.syrino.android.data.models

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.contexts.ContextResolver

/**
 * Corners are listed clockwise from top-left, and every factory passes its arguments in this same
 * order.
 */
class CornerRadius(
    val topLeft: MNDimen,
    val topRight: MNDimen,
    val bottomRight: MNDimen,
    val bottomLeft: MNDimen
)
{
    companion object
    {
        // Wraps each raw int with MNDimen.fromDimension, keeping the parameter order as the corner
        // order.
        fun allDistinct(
            @Dimension topLeft: Int,
            @Dimension topRight: Int,
            @Dimension bottomRight: Int,
            @Dimension bottomLeft: Int
        ): CornerRadius
        {
            return CornerRadius(
                MNDimen.fromDimension(topLeft),
                MNDimen.fromDimension(topRight),
                MNDimen.fromDimension(bottomRight),
                MNDimen.fromDimension(bottomLeft)
            )
        }

        // Wraps each value as a dimen resource ID, so the size is looked up only when a shape is
        // built.
        fun allDistinctRes(
            @DimenRes topLeft: Int,
            @DimenRes topRight: Int,
            @DimenRes bottomRight: Int,
            @DimenRes bottomLeft: Int
        ): CornerRadius
        {
            return CornerRadius(
                MNDimen.fromDimensionRes(topLeft),
                MNDimen.fromDimensionRes(topRight),
                MNDimen.fromDimensionRes(bottomRight),
                MNDimen.fromDimensionRes(bottomLeft)
            )
        }

        // For example, bottomOnly(8) gives corners (0, 0, 8, 8), so both top corners stay square.
        fun bottomOnly(@Dimension radius: Int): CornerRadius =
            allDistinct(0, 0, radius, radius)

        fun bottomOnlyRes(@DimenRes radiusResourceID: Int): CornerRadius =
            allDistinctRes(R.dimen.pixel_0dp, R.dimen.pixel_0dp, radiusResourceID, radiusResourceID)

        // Uses MNDimen.ZERO directly, so no resource lookup is needed for any corner.
        fun empty(): CornerRadius =
            CornerRadius(MNDimen.ZERO, MNDimen.ZERO, MNDimen.ZERO, MNDimen.ZERO)

        // Because the order is clockwise, leftOnly(r) passes r to the first and fourth slots,
        // which are top-left and bottom-left.
        fun leftOnly(@Dimension radius: Int): CornerRadius =
            allDistinct(radius, 0, 0, radius)

        fun leftOnlyRes(@DimenRes radiusResourceID: Int): CornerRadius =
            allDistinctRes(radiusResourceID, R.dimen.pixel_0dp, R.dimen.pixel_0dp, radiusResourceID)

        fun rightOnly(@Dimension radius: Int): CornerRadius =
            allDistinct(0, radius, radius, 0)

        fun rightOnlyRes(@DimenRes radiusResourceID: Int): CornerRadius =
            allDistinctRes(R.dimen.pixel_0dp, radiusResourceID, radiusResourceID, R.dimen.pixel_0dp)

        fun single(@Dimension radius: Int): CornerRadius =
            allDistinct(radius, radius, radius, radius)

        fun singleRes(@DimenRes radiusResourceID: Int): CornerRadius =
            allDistinctRes(radiusResourceID, radiusResourceID, radiusResourceID, radiusResourceID)

        fun topOnly(@Dimension radius: Int): CornerRadius =
            allDistinct(radius, radius, 0, 0)

        // Takes a dimen resource ID and builds the same corners as topOnlyRes.
        fun topOnlyDp(@DimenRes radiusResourceId: Int): CornerRadius =
            allDistinctRes(radiusResourceId, radiusResourceId, R.dimen.pixel_0dp, R.dimen.pixel_0dp)

        fun topOnlyRes(@DimenRes radiusResourceID: Int): CornerRadius =
            allDistinctRes(radiusResourceID, radiusResourceID, R.dimen.pixel_0dp, R.dimen.pixel_0dp)
    }

    /**
     * Starts from a default model, so only the corners are set. Each corner is ROUNDED with its
     * MNDimen value from get(context), converted to float.
     */
    fun buildShapeAppearanceModel(context: Context): ShapeAppearanceModel =
        ShapeAppearanceModel()
            .toBuilder()
            .setTopLeftCorner(CornerFamily.ROUNDED, this.topLeft.get(context).toFloat())
            .setTopRightCorner(CornerFamily.ROUNDED, this.topRight.get(context).toFloat())
            .setBottomRightCorner(CornerFamily.ROUNDED, this.bottomRight.get(context).toFloat())
            .setBottomLeftCorner(CornerFamily.ROUNDED, this.bottomLeft.get(context).toFloat())
            .build()

    /**
     * Builds a new shape model on every call, so the radii are read again from the context each
     * time.
     */
    fun buildShapeDrawable(context: Context): MaterialShapeDrawable =
        MaterialShapeDrawable(buildShapeAppearanceModel(context))

    override fun toString(): String =
        "Corner Radius { TopLeft: $topLeft, TopRight: $topRight, BottomRight $bottomRight, BottomLeft $bottomLeft }"


    /**
     * Radii are resolved against the resolver's viewContext.
     */
    fun buildShapeAppearanceModel(contextResolver: ContextResolver) = buildShapeAppearanceModel(contextResolver.viewContext)

    fun buildShapeDrawable(contextResolver: ContextResolver) = buildShapeDrawable(contextResolver.viewContext)
}
