/*
 * Holds an image attachment's asset id, URL, aspect ratio and switch-to-background callback, with
 * factories that fill it from post data, asset data or a comment. Only the post-data factory sets
 * aspectRatio; the other factories leave it at -1.
 */
package com.syrino.android.features.media.attachments.image

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.PostThinAssetData
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.presenters.utils.RxUtil

class ImageAttachment : BaseAttachment() {
    var assetId: Long = -1L
    var imageUrl: String = String.empty()
    /**
     * -1 stays as the value unless the post-data factory or a caller sets a ratio.
     */
    var aspectRatio : Float = -1f
    /**
     * Starts as an empty action, and the image component resets it to empty when its view
     * detaches.
     */
    var onSwitchToBackgroundClicked: MNAction = RxUtil.getEmptyAction()

    companion object {
        fun create(postData: PostThinAssetData): ImageAttachment {
            return ImageAttachment().apply {
                assetId = postData.mainImageId
                imageUrl = postData.mainImageUrl
                aspectRatio = postData.mainImageAspectRatio
            }
        }

        fun empty(): ImageAttachment {
            return ImageAttachment()
        }

        fun create(assetData: AssetData): ImageAttachment {
            return ImageAttachment().apply {
                assetId = assetData.id
                imageUrl = assetData.assetUrl
            }
        }

        // Unlike the file factory, this does not check for a missing asset; it copies whatever
        // imageAsAsset returns.
        fun create(comment: Comment): ImageAttachment {
            val image = comment.imageAsAsset

            return ImageAttachment().apply {
                assetId = image.id
                imageUrl = image.assetUrl
            }
        }
    }

}
