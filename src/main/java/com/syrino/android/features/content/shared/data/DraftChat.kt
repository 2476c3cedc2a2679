/*
 * A chat draft with nothing to edit: every existing-attachment property reports none, a main image
 * and a video attachment are not supported, and content is stored trimmed and sent unchanged.
 */
package com.syrino.android.features.content.shared.data

import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData

class DraftChat : BaseDraft()
{
    override val imageAssetStyle: String get() = "comment"

    override val existingFile: AssetData get() = AssetData()

    override val existingImage: AssetData get() = AssetData()

    override val existingLink: EmbeddedLinkData get() = EmbeddedLinkData()

    override val existingVideo: AssetData get() = AssetData()

    override val hasExistingFile: Boolean get() = false

    override val hasExistingImage: Boolean get() = false

    override val hasExistingLink: Boolean get() = false

    override val hasExistingVideo: Boolean get() = false

    override val supportsMainImageAsset: Boolean get() = false

    override val supportsVideoAttachment: Boolean get() = false

    override fun isDirty(): Boolean
    {
        // Because updateContent trims its input, whitespace-only input never makes the draft dirty
        // by itself.
        return content.isNotBlank() || isAttachmentDirty()
    }

    override fun updateContent(input: String)
    {
        content = input.trim()
    }

    override fun finalizeContent() = content
}
