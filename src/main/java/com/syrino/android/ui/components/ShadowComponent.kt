/*
 * Draws a shadow view whose only setting from the model is its height. The companion factories
 * build a ShadowModel from a raw dimension or from a dimension resource. onPopulateView resolves
 * that height against this component and applies it as the view's layout height. The initialize
 * and render hooks do nothing.
 */
package com.syrino.android.ui.components

import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import com.syrino.android.databinding.ComponentShadowBinding
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ShadowComponent(model: ShadowModel) : BaseComponent<ShadowComponent, ShadowModel>(model) {

    private val b: ComponentShadowBinding by AutoComponentViewBinding(this) {
        ComponentShadowBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int = R.layout.component_shadow

    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView() {
        // MNDimen.get(this) turns the stored dimension, whether raw or from a resource, into the
        // Int that setLayoutParamsHeight expects.
        b.shadow.setLayoutParamsHeight(model.height.get(this))
    }

    override fun onRenderLayout() {}

    companion object {
        @JvmStatic
        fun withHeight(@Dimension height: Int): ShadowComponent =
                ShadowComponent(ShadowModel().setHeight(height))

        /**
         * Expects a dimension resource id. A raw size passed here would be treated as a resource
         * id.
         */
        @JvmStatic
        fun withHeightRes(@DimenRes height: Int): ShadowComponent =
                ShadowComponent(ShadowModel().setHeightRes(height))
    }
}
