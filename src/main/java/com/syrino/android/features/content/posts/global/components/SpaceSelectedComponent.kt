/*
 * Renders a selected space as its avatar and name, with a clear icon. Layout setup paints a
 * background chosen by dark or light theme and wires the clear icon to the model's handler.
 * Populating the view copies the model's space avatar and name into the views.
 */
package com.syrino.android.features.content.posts.global.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSpaceSelectedBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SpaceSelectedComponent(model: SpaceSelectedModel) :
    BaseComponent<SpaceSelectedComponent, SpaceSelectedModel>(model) {

    val b: ComponentSpaceSelectedBinding by AutoComponentViewBinding(this) {
        ComponentSpaceSelectedBinding.bind(rootView)
    }
    override fun getLayoutResource(): Int {
        return R.layout.component_space_selected
    }

    override fun onInitializeLayout(view: View) {
        b.root.paintBackground(
            ifDarkLight(
                R.color.grey_8,
                R.color.semantic_placeholder
            )
        )
        b.clearIcon.setOnClickListener {
            // With no handler set, a tap does nothing; the handler receives this model itself.
            model.clearButtonClickHandler?.accept(model)
        }
    }

    override fun onPopulateView() {
        b.spaceAvatar.setAvatarUrl(model.space.avatarUrl)
        b.spaceName.setText(model.space.name)
    }

    override fun onRenderLayout() {
    }
}
