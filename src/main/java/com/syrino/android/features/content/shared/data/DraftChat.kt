package com.syrino.android.features.content.shared.data

import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData

/**
 * Chat draft with nothing existing to edit, so every existing-asset getter returns empty data or
 * false.
 */
class DraftChat : BaseDraft()
{
    override fun getImageAssetStyle(): String = "comment"

    override fun getExistingFile(): AssetData = AssetData()

    override fun getExistingImage(): AssetData = AssetData()

    override fun getExistingLink(): EmbeddedLinkData = EmbeddedLinkData()

    override fun getExistingVideo(): AssetData = AssetData()

    override fun getHasExistingFile(): Boolean = false

    override fun getHasExistingImage(): Boolean = false

    override fun getHasExistingLink(): Boolean = false

    override fun getHasExistingVideo(): Boolean = false

    override fun getSupportsMainImageAsset(): Boolean = false

    override fun getSupportsVideoAttachment(): Boolean = false

    override fun isDirty(): Boolean
    {
        return content.isNotBlank() || isAttachmentDirty()
    }

    override fun updateContent(input: String)
    {
        // Input is trimmed when stored, so isDirty compares against text that is already trimmed.
        content = input.trim()
    }

    override fun finalizeContent() = getContent()
}
