/*
 * Renders a video attachment in the videoUpload widget and routes its actions back to
 * VideoAttachmentModel. onInitializeLayout wires playback clicks once. onPopulateView reapplies
 * the listeners, the progress, the rounding and a state chosen from the asset status, then sets
 * the thumbnail. Progress changes arrive through onPropertyChanged.
 */
package com.syrino.android.features.media.attachments.video

import android.view.View

import com.syrino.android.R
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.databinding.ComponentVideoAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class VideoAttachmentComponent(
    model: VideoAttachmentModel
) : BaseComponent<VideoAttachmentComponent, VideoAttachmentModel>(model) {
    val viewBinding: ComponentVideoAttachmentBinding by AutoComponentViewBinding(this) {
        ComponentVideoAttachmentBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int = R.layout.component_video_attachment

    override fun onComponentViewDetached() {
        // Only these two model callbacks are cleared, and onRemoveAttachment is left as set.
        model.onReplaceThumbnailClicked = null
        model.onVideoCaptionsEnabled = null
        super.onComponentViewDetached()
    }

    override fun onInitializeLayout(view: View) {
        viewBinding.videoUpload.togglePlayIcon(true)

        // Clicking the root view or the thumbnail triggers the same action.
        MNAction { toggleVideoUpload() }.let { action ->
            viewBinding.root.setOnClickListener { action.run() }
            viewBinding.videoUpload.setOnThumbnailClicked(action)
        }
    }

    override fun onPopulateView() {
        // These lambdas read the model's callbacks at click time, so a callback set or cleared
        // later still takes effect.
        viewBinding.videoUpload.setOnReplaceThumbnailClicked { model.onReplaceThumbnailClicked?.run() }
        viewBinding.videoUpload.setOnSettingsClicked(this::onSettingsClicked)
        viewBinding.videoUpload.setOnDismissClicked { model.onRemoveAttachment?.run() }

        if (model.hasUploadProgress) {
            refreshUploadProgress()
        }

        viewBinding.videoUpload.enableThumbnailRounding(model.hasRoundedCorners)

        // The "complete" status shows the ready or read-only state depending on allowEdit.
        // "starting" also resets progress to 0. Any other status, including unknown ones, gets
        // processing status 0 and leaves progress as it was.
        when (model.videoAttachment.assetStatus) {
            "failed" -> viewBinding.videoUpload.showVideoErrorState()
            "complete" -> {
                if (model.allowEdit) {
                    viewBinding.videoUpload.showReadyState()
                }
                else {
                    viewBinding.videoUpload.showAsReadOnlyVideo()
                }
            }
            "processing" -> viewBinding.videoUpload.setVideoProcessingStatus(1, model.allowEdit)
            "starting" -> {
                viewBinding.videoUpload.setVideoProcessingStatus(0)
                viewBinding.videoUpload.setProgressPercentage(0)
            }
            else -> viewBinding.videoUpload.setVideoProcessingStatus(0)
        }

        // The thumbnail URL is set after the state, whichever branch ran.
        viewBinding.videoUpload.setThumbnailUrl(model.videoAttachment.thumbnailUrl)
    }

    override fun onRenderLayout() {
        // no-op
    }

    override fun onPropertyChanged(property: String) {
        when (property) {
            BaseAttachmentModel.CURRENT_PROGRESS_PROPERTY -> refreshUploadProgress()
            else -> super.onPropertyChanged(property)
        }
    }

    /**
     * Plays the attached video once it has been stored; before that there is nothing to play.
     */
    private fun toggleVideoUpload() {
        val videoId = model.videoAttachment.videoId
        // Any id of 0 or more counts as a stored video. The default of -1 makes clicks do nothing.
        if (videoId > -1) {
            VideoManager.launch(getSubscriptionContext(), VideoSource.createSimpleMighty(videoId))
        }
    }

    /**
     * Settings switch the captions of the attached video; the listener gets the new state.
     */
    private fun onSettingsClicked() {
        val videoAttachment = model.videoAttachment
        // The flag is flipped on the model's own VideoAttachment, so the change holds even when no
        // listener is set.
        videoAttachment.isCaptionsEnabled = !videoAttachment.isCaptionsEnabled
        model.onVideoCaptionsEnabled?.accept(videoAttachment.isCaptionsEnabled)
    }

    fun refreshUploadProgress() {
        viewBinding.videoUpload.setProgressPercentage(model.uploadProgress)
        // For example, once uploadProgress reaches PROGRESS_COMPLETE, uploadProcessingType changes
        // from -1 to 1 and the model is marked dirty.
        if (model.uploadProgress >= BaseAttachmentModel.PROGRESS_COMPLETE) {
            model.uploadProcessingType = 1
            model.markDirty()
        }
    }

}
