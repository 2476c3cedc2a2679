/*
 * Builds a comment request from a draft. It sends the finalized text plus at most one attachment
 * reference: an image id, a one-element asset id list or an embedded link id.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.content.shared.data.DraftComment
import kotlin.jvm.JvmStatic

class CommentBody
{
    @SerializedName("asset_ids") private var assetIds: List<Long>? = null
    @SerializedName("embedded_link_id") private var linkId: Long? = null
    @SerializedName("image_id") private var imageId: Long? = null
    @SerializedName("text") private var text: String? = null

    companion object
    {
        @JvmStatic
        fun createFromDraft(draft: DraftComment): CommentBody
        {
            val body = CommentBody()
            body.text = draft.finalizeContent()

            // A changed attachment takes priority over the comment's original one. In each else-if
            // chain the first true check decides, so an uploaded image is chosen over a file or a
            // link.
            if (draft.isAttachmentDirty())
            {
                if (draft.hasUploadedImageAsset)
                {
                    body.imageId = draft.newAsset.id
                }
                else if (draft.hasUploadedFileAsset)
                {
                    body.assetIds = listOf(draft.newAsset.id)
                }
                else if (draft.hasResolvedLink)
                {
                    body.linkId = draft.newLink.id
                }
                else if (draft.deleteExistingAttachment)
                {
                    // a deleted attachment sends no attachment id
                }
            }
            else if (draft.hasExistingImage)
            {
                body.imageId = draft.original.imageAsAsset.id
            }
            else if (draft.hasExistingFile)
            {
                // Only the first original file is sent, and first() throws NoSuchElementException
                // if that list is empty.
                body.assetIds = listOf(draft.original.files.first().id)
            }
            else if (draft.hasExistingLink)
            {
                body.linkId = draft.original.embeddedLink.id
            }

            // Only the text is set when no branch matched, for example for an unchanged comment
            // that had no attachment.
            return body
        }
    }
}
