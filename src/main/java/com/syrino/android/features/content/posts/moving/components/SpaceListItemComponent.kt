/*
 * Draws one row of a space list: an avatar image and a name taken from SpaceListItemModel. The row
 * is dimmed when the component is disabled. The view binding is created through
 * AutoComponentViewBinding over rootView and read through b.
 */
package com.syrino.android.features.content.posts.moving.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentSpaceListItemBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SpaceListItemComponent: BaseComponent<SpaceListItemComponent, SpaceListItemModel> {
    private val bindingDelegate = AutoComponentViewBinding(component = this) {
        ComponentSpaceListItemBinding.bind(rootView)
    }
    val b by bindingDelegate

    override fun getLayoutResource(): Int = R.layout.component_space_list_item

    constructor(model: SpaceListItemModel): super(model)

    override fun onInitializeLayout(view: View) { }

    override fun onRenderLayout() { }

    override fun onPopulateView() {
        // The image path is generated for the 24dp pixel size that resolveDimen returns.
        b.spaceAvatar.load(ImgUtil.generateImagePath(model.avatarUrl, resolveDimen(R.dimen.pixel_24dp)))
        b.spaceName.text = model.name
    }

    /**
     * Enabled clears the avatar overlay; disabled lays a theme-dependent tint over it through
     * ifDarkLight and switches the name to the Grey5 text style.
     */
    override fun onEnableChanged(enabled: Boolean) {
        if (enabled) {
            b.spaceAvatar.foregroundColor = MNColor.EMPTY
            b.spaceName.setTextAppearance(R.style.TextStyle4_Grey1_Regular)
        } else {
            b.spaceAvatar.foregroundColor = ifDarkLight(MNColor.white_alpha60, MNColor.semantic_placeholder)
            b.spaceName.setTextAppearance(R.style.TextStyle4_Grey5_Regular)
        }
    }
}
