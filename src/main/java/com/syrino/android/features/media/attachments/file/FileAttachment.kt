/*
 * Holds what is needed to show and fetch one file attachment, and converts between that holder and
 * AssetData or a Comment. The factories copy only the id, name and URL, and asAssetData copies the
 * same three fields back, so icon color and subtitle never carry across. A new instance starts
 * with id -1, an empty name and URL, the current network theme's button color, and a
 * tap-to-download subtitle.
 */
package com.syrino.android.features.media.attachments.file

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.AssetData
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.media.attachments.BaseAttachment
import timber.log.Timber

class FileAttachment : BaseAttachment() {
    var assetId: Long = -1L
    var fileName: String = String.empty()
    var fileUrl: String = String.empty()
    /**
     * The color is read from whichever network is current when each instance is constructed, not
     * when it is shown.
     */
    var iconColor: MNColor = Network.current().theme.buttonColor
    var subtitle: MNString = MNString.fromStringRes(R.string.tap_to_download_uppercase)

    companion object {
        fun asAssetData(fileAttachment: FileAttachment): AssetData {
            return AssetData().apply {
                id = fileAttachment.assetId
                name = fileAttachment.fileName
                assetUrl = fileAttachment.fileUrl
            }
        }
        fun create(assetData: AssetData): FileAttachment {
            return FileAttachment().apply {
                assetId = assetData.id
                fileName = assetData.name
                fileUrl = assetData.assetUrl
            }
        }

        fun empty(): FileAttachment {
            return FileAttachment()
        }

        // Only the first entry of comment.files is used and any others are ignored. With no files,
        // an error is logged and an empty attachment with assetId -1 is returned instead of
        // throwing.
        fun create(comment: Comment): FileAttachment {
            val asset = comment.files.firstOrNull()

            return if (asset != null) {
                FileAttachment().apply {
                    assetId = asset.id
                    fileName = asset.name
                    fileUrl = asset.assetUrl
                }
            } else {
                empty().also {
                    Timber.e("Attempting to create a File Attachment from a comment with no files attached.")
                }
            }
        }
    }
}
