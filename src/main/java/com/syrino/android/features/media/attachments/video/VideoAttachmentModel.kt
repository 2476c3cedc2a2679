/*
 * The model behind VideoAttachmentComponent. It adds callbacks for captions and thumbnail
 * replacement, plus an upload processing marker, to the base attachment model.
 */
package com.syrino.android.features.media.attachments.video

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.media.attachments.BaseAttachmentModel

class VideoAttachmentModel : BaseAttachmentModel<VideoAttachmentModel>() {
    var onVideoCaptionsEnabled: MNConsumer<Boolean>? = null
    var onReplaceThumbnailClicked: MNAction? = null
    /**
     * Starts at -1 and is set to 1 by VideoAttachmentComponent once upload progress completes.
     */
    var uploadProcessingType: Int = -1

    /**
     * The cast throws if attachment is not a VideoAttachment.
     */
    val videoAttachment: VideoAttachment
        get() = attachment as VideoAttachment
}
