/*
 * Renders a ProductListItemPriceModel as up to two price views joined by an "or" text, with an
 * optional divider line. The strokes are painted on initialize and do not depend on the model.
 * Visibility and price text come from the model on populate.
 */
package com.syrino.android.features.content.shared

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentProductListItemPriceBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackgroundStroke
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ProductListItemPriceComponent(
    model: ProductListItemPriceModel
) : BaseComponent<ProductListItemPriceComponent, ProductListItemPriceModel>(model) {
    override fun getLayoutResource(): Int {
        return R.layout.component_product_list_item_price
    }

    val b: ComponentProductListItemPriceBinding by AutoComponentViewBinding(this) {
        ComponentProductListItemPriceBinding.bind(rootView)
    }

    override fun onInitializeLayout(view: View) {
        // Both price views get the same 2dp outline. Its colour is chosen by ifDarkLight: grey_5
        // in dark mode and semantic_placeholder in light mode.
        b.leftPrice.paintBackgroundStroke(
            R.dimen.pixel_2dp,
            ifDarkLight(
                darkMode = R.color.grey_5,
                lightMode = R.color.semantic_placeholder
            )
        )
        b.rightPrice.paintBackgroundStroke(
            R.dimen.pixel_2dp,
            ifDarkLight(
                darkMode = R.color.grey_5,
                lightMode = R.color.semantic_placeholder
            )
        )
    }

    override fun onRenderLayout() {
    }

    override fun onPopulateView() {
        b.line.visible(model.showLineDivider)

        // The view is shown only when the left price is not blank. The block that sets the price
        // as HTML text is handed over together with that flag.
        b.leftPrice.toggleVisibilityWithAction(model.hasLeftPrice(), {
            setTextAsHtml(model.leftPrice)
        })

        // The "or" text depends only on the right price. With only a left price it is hidden; with
        // only a right price it still shows, next to a hidden left price.
        b.orTextview.visible(model.hasRightPrice())

        b.rightPrice.toggleVisibilityWithAction(model.hasRightPrice(), {
            setTextAsHtml(model.rightPrice)
        })
    }
}
