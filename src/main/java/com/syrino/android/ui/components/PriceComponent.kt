/*
 * Displays a price tile through a PriceView that reads all of its data from the model's
 * priceTileModel. The setters only change that tile model and call markDirty(), and they return
 * the component so calls can be chained. onPopulateView then passes the tile model to the view;
 * layout setup and render steps do nothing.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.databinding.ComponentPriceBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.PriceView

/**
 * Shows the model's price tile in a PriceView. The style is the PriceView size (0 small, 1 large);
 * the horizontal alignment applies to every line of the tile.
 */
class PriceComponent(model: PriceModel) : BaseComponent<PriceComponent, PriceModel>(model) {

    private val b: ComponentPriceBinding by AutoComponentViewBinding(this) { ComponentPriceBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_price

    /**
     * The style value is stored as the tile's textSize and is not checked against the
     * PriceView.Size values.
     */
    fun setStyle(@PriceView.Size style: Int): PriceComponent {
        model.priceTileModel.textSize = style
        model.markDirty()
        return this
    }

    /**
     * One alignment value is written to all four text lines of the tile, so the lines cannot be
     * aligned differently through this method.
     */
    fun setHorizontalAlignment(@HorizontalAlignmentStyle alignment: Int): PriceComponent {
        model.priceTileModel.apply {
            startingAtTextHorizontalAlignment = alignment
            tokenRequiredTextHorizontalAlignment = alignment
            priceAmountHorizontalAlignment = alignment
            bottomLabelHorizontalAlignment = alignment
        }
        model.markDirty()
        return this
    }

    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView() {
        b.price.populateFromModel(model.priceTileModel)
        // The amount's font weight is applied as a separate step after populateFromModel, reading
        // the same tile model.
        b.price.setAmountFontWeight(model.priceTileModel.amountFontWeight)
    }

    override fun onRenderLayout() {}
}
