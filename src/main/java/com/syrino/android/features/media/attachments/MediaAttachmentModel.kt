/*
 * Concrete model for MediaAttachmentComposite that adds nothing beyond the shared fields of
 * BaseAttachmentModel.
 */
package com.syrino.android.features.media.attachments

class MediaAttachmentModel : BaseAttachmentModel<MediaAttachmentModel>()
