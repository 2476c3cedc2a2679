package com.syrino.android.app.component

/**
 * A width-adjustable component model that also places its view horizontally in its parent.
 */
interface HorizontallyAdjustableModel : WidthAdjustableModel {
    var horizontalAnchor: HorizontalAlignment
}
