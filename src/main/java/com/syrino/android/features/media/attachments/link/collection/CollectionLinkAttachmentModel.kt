/*
 * Gives typed access to the attachment held by the base model.
 */
package com.syrino.android.features.media.attachments.link.collection

import com.syrino.android.features.media.attachments.BaseAttachmentModel

class CollectionLinkAttachmentModel : BaseAttachmentModel<CollectionLinkAttachmentModel>() {
    /**
     * The cast throws if the model holds any other attachment type.
     */
    val collectionAttachment: CollectionLinkAttachment get() = attachment as CollectionLinkAttachment
}
