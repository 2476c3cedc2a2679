package com.syrino.android.app.component

import com.syrino.android.app.models.dimensions.MNDimen

/**
 * A component model that sets its view's height; an empty height means wrap content and an empty
 * minimum means none.
 */
interface HeightAdjustableModel {
    var height: MNDimen
    var minimumHeight: MNDimen

    fun setMatchParentHeight() {
        height = MNDimen.MATCH_PARENT
    }

    fun setWrapContentHeight() {
        height = MNDimen.WRAP_CONTENT
    }
}
