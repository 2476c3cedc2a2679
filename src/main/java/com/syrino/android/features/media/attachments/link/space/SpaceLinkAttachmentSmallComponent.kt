/*
 * Space link component in the small layout. Like the default component, taps go to
 * handleClickListener and populating fills the embedded small view through model.populate.
 */
package com.syrino.android.features.media.attachments.link.space

import android.view.View
import androidx.annotation.LayoutRes
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSpaceLinkSmallAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SpaceLinkAttachmentSmallComponent(model: SpaceLinkAttachmentModel) : BaseComponent<SpaceLinkAttachmentSmallComponent, SpaceLinkAttachmentModel>(model) {

    /**
     * Bound to the root view of the component's inflated small layout.
     */
    private val b by AutoComponentViewBinding(this) { ComponentSpaceLinkSmallAttachmentBinding.bind(rootView) }

    @LayoutRes
    override fun getLayoutResource() = R.layout.component_space_link_small_attachment

    override fun onInitializeLayout(view: View) {
        // The whole card is the tap target. The remove button gets its own listener through
        // populate.
        b.root.setOnClickListener { model.handleClickListener() }
    }

    override fun onPopulateView() {
        model.populate(b.embeddedLinkSmallView)
    }

    override fun onRenderLayout() {}
}
