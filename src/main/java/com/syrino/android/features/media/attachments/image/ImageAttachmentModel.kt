/*
 * Exposes an image attachment's URL and aspect ratios to the view layer. Draft overrides are read
 * from DraftRepository under draftRepositoryKey, and -1f means no ratio is set in both the
 * attachment and a DraftQuickPost.
 */
package com.syrino.android.features.media.attachments.image

import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.media.attachments.BaseAttachmentModel

class ImageAttachmentModel : BaseAttachmentModel<ImageAttachmentModel>() {
    val imageAttachment: ImageAttachment get() = attachment as ImageAttachment

    val imageUrl: String get() = imageAttachment.imageUrl

    /**
     * Returns -1f when no draft is stored or the stored draft is not a DraftQuickPost.
     */
    val draftAspectRatioOverride: Float
        get() = (DraftRepository.get(draftRepositoryKey) as? DraftQuickPost)?.imageAspectRatio
            ?: -1f

    val hasAttachmentAspectRatioOverride: Boolean
        get() = imageAttachment.aspectRatio != -1f

    /**
     * This is false when there is no draft or the draft is another type.
     */
    val hasDraftAspectRatioOverride: Boolean
        get() = DraftRepository.get(draftRepositoryKey)
                    ?.let { it as? DraftQuickPost }
                    ?.let { it.imageAspectRatio != -1f }
                    ?: false

    /**
     * This is only true while editing a quick-post draft.
     */
    val showMakeBackgroundSelection: Boolean
        get() = allowEdit && DraftRepository.get(draftRepositoryKey) is DraftQuickPost
}
