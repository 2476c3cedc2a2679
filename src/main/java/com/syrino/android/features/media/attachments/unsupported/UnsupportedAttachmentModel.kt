/*
 * Attachment model that adds nothing to BaseAttachmentModel and is paired with
 * UnsupportedAttachmentComponent.
 */
package com.syrino.android.features.media.attachments.unsupported

import com.syrino.android.features.media.attachments.BaseAttachmentModel

class UnsupportedAttachmentModel : BaseAttachmentModel<UnsupportedAttachmentModel>()
