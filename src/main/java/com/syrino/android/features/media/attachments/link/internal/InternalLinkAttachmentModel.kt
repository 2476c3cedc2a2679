/*
 * Attachment model that exposes its attachment as an internal link.
 */
package com.syrino.android.features.media.attachments.link.internal

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.media.attachments.BaseAttachmentModel

@StabilityInferred(parameters = 0)
class InternalLinkAttachmentModel : BaseAttachmentModel<InternalLinkAttachmentModel>() {
    /**
     * The attachment must be an InternalLinkAttachment, or this cast throws ClassCastException.
     */
    val internalLinkAttachment: InternalLinkAttachment get() = attachment as InternalLinkAttachment
}
