/*
 * Draws a "see more" row whose text colour and 1dp outline come from the theme of the model's
 * space.
 */
package com.syrino.android.features.content.shared

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.extensions.paintBackgroundStroke
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

@StabilityInferred(parameters = 0)
class ProductListItemSeeMoreComponent(
    model: ProductListItemSeeMoreModel
) : BaseComponent<ProductListItemSeeMoreComponent, ProductListItemSeeMoreModel>(model) {
    override fun getLayoutResource(): Int {
        return R.layout.component_product_list_item_see_more
    }

    override fun onInitializeLayout(view: View) {
    }

    override fun onRenderLayout() {
        // The theme is read on render, not on populate. rootView is cast to CustomTextView, so the
        // root of this layout has to be that view type.
        val theme = model.space.theme
        (rootView as CustomTextView).let {
            it.setTextColor(theme.buttonTextOnWhiteBackground)
            it.paintBackgroundStroke(R.dimen.pixel_1dp, theme.buttonColor)
        }
    }

    override fun onPopulateView() {
    }
}
