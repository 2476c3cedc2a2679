/*
 * Gives the file component a typed view of the attachment; the getter casts on every read and
 * throws if another attachment type is stored.
 */
package com.syrino.android.features.media.attachments.file

import com.syrino.android.features.media.attachments.BaseAttachmentModel

class FileAttachmentModel : BaseAttachmentModel<FileAttachmentModel>() {
    val fileAttachment: FileAttachment
        get() = (this.attachment as FileAttachment)
}
