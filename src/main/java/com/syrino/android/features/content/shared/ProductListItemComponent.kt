/*
 * Renders a ProductListItemModel into the product row layout. The model's has* checks decide which
 * row views are visible, and only the visible ones are filled from the model's fields. The binding
 * b wraps rootView through a delegate, and onPopulateView reads every part of the row through it.
 */
package com.syrino.android.features.content.shared

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.doOnAttach
import com.syrino.android.R
import com.syrino.android.databinding.ComponentProductListItemBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

@StabilityInferred(parameters = 0)
class ProductListItemComponent(
    model: ProductListItemModel
) : BaseComponent<ProductListItemComponent, ProductListItemModel>(model) {
    override fun getLayoutResource(): Int {
        return R.layout.component_product_list_item
    }

    val b: ComponentProductListItemBinding by AutoComponentViewBinding(this) {
        ComponentProductListItemBinding.bind(rootView)
    }

    override fun onInitializeLayout(view: View) {
        // The parent is read only once the view is attached. At that point clipping is turned off
        // on it, so children of the row can draw outside the row's bounds. The cast expects that
        // parent to be a ViewGroup.
        view.doOnAttach {
            (it.parent as ViewGroup).let { parent ->
                parent.clipChildren = false
                parent.clipToPadding = false
            }
        }
    }

    override fun onRenderLayout() {
    }

    override fun onPopulateView() {
        // The avatar and the purchased badge are touched only when the avatar URL is not blank.
        // With no avatar, both keep whatever state the layout or an earlier populate left them in.
        if (model.hasAvatar()) {
            b.avatar.load(model.avatarUrl)
            b.purchasedIcon.visible(model.isAlreadyPurchased)
        }

        // Each text view is hidden when its value is blank. Its text is set only when it is shown,
        // so a blank MNString is never passed to setText.
        b.contextTitle.visible(model.hasContextTitle())
        if (model.hasContextTitle()) {
            b.contextTitle.setText(model.contextTitle)
        }

        b.mainTitle.visible(model.hasMainTitle())
        if (model.hasMainTitle()) {
            b.mainTitle.setText(model.mainTitle)
        }

        b.description.visible(model.hasDescription())
        if (model.hasDescription()) {
            b.description.setText(model.description)
        }

        // The connector line follows hasLine, which stays true unless the model hid it.
        b.connectorLine.visible(model.hasLine)
    }
}
