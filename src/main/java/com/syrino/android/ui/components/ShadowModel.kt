/*
 * Stores the height for ShadowComponent as an MNDimen, built from either a raw dimension or a
 * dimension resource.
 */
package com.syrino.android.ui.components

import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ShadowModel : BaseComponentModel<TextModel>() {

    var height: MNDimen = MNDimen.ZERO
        /**
         * The setter is private, so height changes only through setHeight or setHeightRes. Both
         * return this for chaining, and the later call wins.
         */
        private set

    fun setHeight(@Dimension height: Int): ShadowModel {
        this.height = MNDimen.fromDimension(height)
        return this
    }

    fun setHeightRes(@DimenRes heightRes: Int): ShadowModel {
        this.height = MNDimen.fromDimensionRes(heightRes)
        return this
    }
}
