/*
 * Space link component in the full-size layout. Taps go to the model's handleClickListener, and
 * populating fills the embedded view through model.populate.
 */
package com.syrino.android.features.media.attachments.link.space

import android.view.View
import androidx.annotation.LayoutRes
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSpaceLinkAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SpaceLinkAttachmentDefaultComponent(model: SpaceLinkAttachmentModel) : BaseComponent<SpaceLinkAttachmentDefaultComponent, SpaceLinkAttachmentModel>(model) {

    /**
     * Bound to the root view of the component's inflated layout.
     */
    private val b by AutoComponentViewBinding(this) { ComponentSpaceLinkAttachmentBinding.bind(rootView) }

    @LayoutRes
    override fun getLayoutResource() = R.layout.component_space_link_attachment

    override fun onInitializeLayout(view: View) {
        // The whole card is the tap target. The remove button gets its own listener through
        // populate.
        b.root.setOnClickListener { model.handleClickListener() }
    }

    override fun onPopulateView() {
        model.populate(b.embeddedLinkView)
    }

    override fun onRenderLayout() {}
}
