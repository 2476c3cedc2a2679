package com.syrino.android.app.component

import com.syrino.android.app.models.dimensions.MNDimen

/**
 * A component model that sets its view's width; an empty width means match parent and an empty
 * minimum means none.
 */
interface WidthAdjustableModel {
    var width: MNDimen
    var minimumWidth: MNDimen

    fun setWrapContentWidth() {
        width = MNDimen.WRAP_CONTENT
    }
}
