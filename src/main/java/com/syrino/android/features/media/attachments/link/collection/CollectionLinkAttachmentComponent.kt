/*
 * Binds a collection link attachment model to its component layout. A tap on the root opens the
 * linked collection. Populating passes the whole model to the embedded collection link view, which
 * fills the title and avatars and sets up removal. onRenderLayout adds nothing.
 */
package com.syrino.android.features.media.attachments.link.collection

import android.view.View

import com.syrino.android.R
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.databinding.ComponentCollectionLinkAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class CollectionLinkAttachmentComponent(model: CollectionLinkAttachmentModel) :
    BaseComponent<CollectionLinkAttachmentComponent, CollectionLinkAttachmentModel>(model) {
    private val binding by AutoComponentViewBinding(this) {
        ComponentCollectionLinkAttachmentBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int = R.layout.component_collection_link_attachment

    override fun onInitializeLayout(view: View) {
        // The collection id is read when the tap happens, so it matches the model at that moment.
        // An unset id of -1L is passed on unchanged.
        binding.root.setOnClickListener {
            FlexSpaceCollectionFragment.createForCollection(model.collectionAttachment.collectionId).show()
        }
    }

    override fun onRenderLayout() {
    }

    override fun onPopulateView() {
        // All field binding, including the remove button, is done by the embedded view.
        binding.embeddedLinkView.setWithCollectionLinkAttachment(model)
    }
}
