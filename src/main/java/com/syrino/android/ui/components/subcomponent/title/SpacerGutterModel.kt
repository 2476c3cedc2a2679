/*
 * Holds the width dimension for a spacer slot. The default pixel_0dp gives no width until
 * setWidthRes is called, and that setter chains.
 */
package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DimenRes
import com.syrino.android.R

class SpacerGutterModel : BaseGutterModel<SpacerGutterModel>() {
    @DimenRes
    var widthRes: Int = R.dimen.pixel_0dp
        private set

    fun setWidthRes(@DimenRes dimenId: Int): SpacerGutterModel {
        widthRes = dimenId
        return this
    }
}
