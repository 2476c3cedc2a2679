/*
 * Fills a gap in the title bar with an empty view, whose width comes from the model and whose
 * height is the title bar height.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.ui.components.subcomponent.BaseSubComponent

class SpacerGutterItem(model: SpacerGutterModel) : BaseSubComponent<SpacerGutterItem, SpacerGutterModel>(model) {
    override fun getLayoutResource() = R.layout.title_gutter_spacer

    override fun onPopulateView() {
    }

    override fun onRenderLayout() {
        // The layout params are replaced on each render, so a changed widthRes takes effect at the
        // next render.
        rootView.layoutParams = LinearLayout.LayoutParams(
            resolveDimen(model.widthRes),
            resolveDimen(R.dimen.title_bar_height))
    }
}
