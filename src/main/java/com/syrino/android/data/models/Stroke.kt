/*
 * Pairs a dimension resource id for the stroke width with an MNColor. Instances come only from the
 * companion factories, which either take both values, default the width to the 1dp resource, or
 * build a zero-width stroke with an empty color.
 */
package com.syrino.android.data.models

import androidx.annotation.DimenRes
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.getResourceId

@StabilityInferred(parameters = 0)
class Stroke
/**
 * Private, so every instance passes through a companion factory.
 */
private constructor(
    @DimenRes val strokeWidthRes : Int,
    val strokeColor : MNColor
)
{
    companion object
    {
        fun create(@DimenRes widthResId: Int, color: MNColor): Stroke
        {
            return Stroke(widthResId, color)
        }

        fun createDefaultWidth(color: MNColor): Stroke
        {
            return create(R.dimen.pixel_1dp, color)
        }

        fun empty(): Stroke
        {
            // Uses the zero-width dimension together with MNColor.EMPTY.
            return Stroke(R.dimen.pixel_0dp, MNColor.EMPTY)
        }
    }

    override fun toString(): String
    {
        return "Stroke { Width: ${strokeWidthRes.getResourceId()}, Color: $strokeColor }"
    }
}
