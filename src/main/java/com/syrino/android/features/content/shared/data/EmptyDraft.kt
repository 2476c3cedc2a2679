/*
 * Supplies a draft with nothing in it: each existing asset or link is a new blank object, each
 * has-flag is false, image and video attachments are unsupported, and the image style is empty.
 */
package com.syrino.android.features.content.shared.data

import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData

class EmptyDraft : BaseDraft()
{
    override val existingImage: AssetData
        get() = AssetData()
    override val hasExistingImage: Boolean get() = false
    override val supportsMainImageAsset: Boolean = false

    override val existingLink: EmbeddedLinkData
        get() = EmbeddedLinkData()
    override val hasExistingLink: Boolean get() = false

    override val existingVideo: AssetData
        get() = AssetData()
    override val hasExistingVideo: Boolean get() = false
    override val supportsVideoAttachment: Boolean = false
    override val existingFile: AssetData
        get() = AssetData()
    override val hasExistingFile: Boolean get() = false
    override val imageAssetStyle : String = ""
    /**
     * Reports no changes, whatever its content.
     */
    override fun isDirty() : Boolean = false
}
