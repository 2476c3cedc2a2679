/*
 * A ConstraintLayout that shows one video attachment in one of several states: processing, error,
 * upload progress with a percentage, ready with a play icon, or read-only. Callers choose a state
 * through setVideoProcessingStatus or the show methods, and each one shows or hides children of
 * the inflated binding. setStatusMessage then fills in the title and image for codes 1 to 5. Click
 * callbacks sit in nullable fields that listeners read at click time, so they can be replaced at
 * any point. Several states size their overlays to root.measuredHeight, which is zero until the
 * view has been measured.
 */
package com.syrino.android.features.media.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IntRange
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.databinding.VideoUploadThumbnailViewLayoutBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.visible
import com.syrino.android.features.media.attachments.MediaAttachmentComposite

class VideoUploadThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: VideoUploadThumbnailViewLayoutBinding

    /**
     * A null callback leaves its control clickable but doing nothing, because each listener uses a
     * safe call.
     */
    private var onDismissClicked: MNAction? = null
    internal var onReplaceThumbnailClicked: MNAction? = null
    private var onSettingsClicked: MNAction? = null
    private var onThumbnailClicked: MNAction? = null
    /** What a click on the thumbnail runs. */
    internal val onClickAction: MNAction? get() = onThumbnailClicked

    /**
     * Only showAsReadOnlyVideo reads this, to pick between rounded-top and square shadow
     * drawables; it starts out true to match the rounded shadow set in init.
     */
    private var roundingEnabled = true
    /**
     * Holds the last value after clamping to 0..100.
     */
    private var progressPercentage = 0

    init {
        // Inflating with this view as the parent attaches the layout's children here, so bind
        // works on this view itself.
        val view = View.inflate(context, R.layout.video_upload_thumbnail_view_layout, this)
        binding = VideoUploadThumbnailViewLayoutBinding.bind(view)
        // The tint comes from the current network theme's link color and is resolved once; nothing
        // in this view applies it again later.
        binding.progressBar.progressTintList =
            ColorStateList.valueOf(Network.current().theme.linkColor.get(view))
        binding.thumbnail.setShadowDrawable(R.drawable.gradient_black30a_to_transparent_rounded_corners)
        binding.thumbnail.toggleThumbIconBackground(true)

        // The listeners are set once and always read the current field values, so the setters
        // below take effect without re-registering anything.
        binding.settingsButton.setOnClickListener { onSettingsClicked?.invoke() }
        binding.replaceThumbButton.setOnClickListener { onReplaceThumbnailClicked?.invoke() }
        binding.closeButton.setOnClickListener { onDismissClicked?.invoke() }
        binding.thumbnail.setOnClickListener { onThumbnailClicked?.invoke() }
    }

    /**
     * Hides only the layers drawn over the thumbnail and turns off the thumbnail's icon
     * background; it does not change the visibility of the thumbnail or the buttons.
     */
    fun hideOverlays() = with(binding) {
        videoProcessingView.gone()
        thumbnail.togglePlayIcon(false)
        thumbnail.toggleThumbIconBackground(false)
        videoProcessStatusImage.gone()
        topBar.gone()
        title.gone()
        progressLayout.gone()
    }

    /**
     * Changes only the title text and image, never their visibility. Any code outside 1..5 leaves
     * both as they were. Codes 2 and 3 share the fail image but show different text.
     */
    fun setStatusMessage(processingStatus: Int) = with(binding) {
        when (processingStatus) {
            1 -> {
                title.setText(R.string.video_processing_message)
                videoProcessStatusImage.setImageResource(R.drawable.video_processing)
            }
            2 -> {
                title.setText(R.string.video_processing_error_message)
                videoProcessStatusImage.setImageResource(R.drawable.video_processing_fail)
            }
            3 -> {
                title.setText(R.string.video_default_error_message)
                videoProcessStatusImage.setImageResource(R.drawable.video_processing_fail)
            }
            4 -> {
                title.setText(R.string.video_permission_message)
                videoProcessStatusImage.setImageResource(R.drawable.video_error_lock)
            }
            5 -> {
                title.setText(R.string.video_cannot_find_message)
                videoProcessStatusImage.setImageResource(R.drawable.video_not_found)
            }
        }
    }

    /**
     * The enabled branch keeps the 8dp rounded shape and tints it, while the disabled branch
     * replaces it with a flat ColorDrawable, which gives square corners. Both branches choose
     * between black and the placeholder color according to the theme.
     */
    fun enableThumbnailRounding(enabled: Boolean) = with(binding) {
        roundingEnabled = enabled

        if (enabled) {
            // Apply rounded corners to the container
            videoProcessingView.setBackgroundResource(R.drawable.rounded_rectangle_8dp_fill)
            videoProcessingView.paintBackground(ifDarkLight(R.color.black, R.color.semantic_placeholder))
            // Enable rounding on the thumbnail itself
            thumbnail.setRounding(MediaAttachmentComposite.roundedCornerRadius)
        } else {
            // Remove rounded corners
            videoProcessingView.background = ColorDrawable(ifDarkLight(MNColor.black, MNColor.semantic_placeholder).get(this@VideoUploadThumbnailView))
            // Disable rounding on the thumbnail
            thumbnail.removeRounding()
        }
    }

    fun setOnDismissClicked(onDismissClicked: MNAction?) {
        this.onDismissClicked = onDismissClicked
    }

    fun setOnReplaceThumbnailClicked(onThumbnailReplacementClicked: MNAction?) {
        this.onReplaceThumbnailClicked = onThumbnailReplacementClicked
    }

    fun setOnSettingsClicked(onSettingsClicked: MNAction?) {
        this.onSettingsClicked = onSettingsClicked
    }

    fun setOnThumbnailClicked(onThumbnailClicked: MNAction?) {
        this.onThumbnailClicked = onThumbnailClicked
    }

    /**
     * Out-of-range input is clamped, so 150 becomes 100 and -5 becomes 0. Reaching 100 ends the
     * progress display and also re-shows the thumbnail, even if status 0 or a blank URL had hidden
     * it.
     */
    fun setProgressPercentage(@IntRange(from = 0L, to = 100L) percentage: Int = 0) {
        progressPercentage = percentage.coerceIn(0, 100)
        with (binding) {
            progressLayout.visible()
            // Before the first measure pass the measured height is 0, which collapses the layout.
            progressLayout.setLayoutParamsHeight(root.measuredHeight, setLayoutParams = true)

            // Hide the close button during progress
            closeButton.gone()

            // Update the progress bar
            progressBar.progress = progressPercentage
            progressLabel.setText(MNString.fromStringRes(R.string.symbol_percent_template, progressPercentage))

            // When upload complete, restore visibility
            if (progressPercentage >= 100) {
                closeButton.visible()
                progressLayout.gone()
                thumbnail.visible()
            }
        }
    }

    /**
     * A blank URL, empty or whitespace only, hides the thumbnail without trying to load anything.
     */
    fun setThumbnailUrl(url: String) = with(binding) {
        thumbnail.run {
            if (url.isNotBlank()) {
                loadThumbnail(url)
                setLayoutParamsHeight(root.measuredHeight, true)
                visible()
            } else {
                // Do not show thumbnail if url is blank
                gone()
            }
        }
    }

    /**
     * Status 1 means processing, 2 to 5 mean errors, -1 means ready and 0 starts the upload
     * display; any other value changes nothing.
     */
    fun setVideoProcessingStatus(
        status: Int = 1,
        showTopBar: Boolean = true) = with(binding) {
        when (status) {

            1 -> {
                hideOverlays()
                videoProcessStatusImage.visible()
                title.visible()
                topBar.visible (showTopBar)
                // The settings and replace buttons are mutually exclusive, and the feature flag is
                // read again on every call.
                settingsButton.visible(isNativeCaptionsEnabled())
                replaceThumbButton.visible(!isNativeCaptionsEnabled())
                closeButton.visible()
                videoProcessingView.setLayoutParamsHeight(root.measuredHeight, true)
                videoProcessingView.visible()
                root.visible()
                setStatusMessage(status)
            }

            2,
            3,
            4,
            5 -> {
                // The state's visibility is set first; then the text and image for this code are
                // filled in.
                showVideoErrorState()
                setStatusMessage(status)
            }

            -1 -> showReadyState()

            // Does not set a progress value, so the label keeps whatever text was last shown until
            // setProgressPercentage is called.
            0 -> {
                thumbnail.gone()
                videoProcessStatusImage.gone()
                title.gone()
                topBar.gone()
                settingsButton.gone()
                replaceThumbButton.gone()
                closeButton.gone()
                progressLayout.visible()
            }
        }
    }

    /**
     * Shows the thumbnail with its icon and without the top bar.
     */
    fun showAsReadOnlyVideo() = with (binding) {
        hideOverlays()
        topBar.gone()

        thumbnail.apply {
            if (roundingEnabled) setShadowDrawable(R.drawable.gradient_black30a_to_transparent_rounded_top)
            else setShadowDrawable(R.drawable.gradient_black30a_to_transparent)
            // Needed because hideOverlays above turned the icon background off.
            toggleThumbIconBackground(true)
            visible()
        }

        toggleThumbnailIcon(show = true)
    }

    /**
     * Unlike status 1, this does not call hideOverlays, so videoProcessingView keeps its previous
     * visibility.
     */
    fun showReadyState() = with(binding) {
        // Set thumbnail with the play icon
        thumbnail.togglePlayIcon(show = true)
        thumbnail.visible()
        videoProcessStatusImage.gone()
        progressLayout.gone()
        title.gone()
        closeButton.visible()
        settingsButton.visible(isNativeCaptionsEnabled())
        replaceThumbButton.visible(!isNativeCaptionsEnabled())
        topBar.visible()
        root.visible()
    }

    // Shows an error title & image, and *not* the thumbnail/play thumbnail
    fun showVideoErrorState() = with(binding) {
        thumbnail.gone()
        progressLayout.gone()
        videoProcessStatusImage.visible()
        title.visible()
        topBar.visible()
        settingsButton.gone()
        replaceThumbButton.gone()
        closeButton.visible()
        root.visible()
    }

    /**
     * Clears every overlay before applying the icon, so the top bar and any progress display
     * disappear while the close button stays visible.
     */
    fun togglePlayIcon(show: Boolean) {
        hideOverlays()
        binding.closeButton.visible()
        binding.thumbnail.togglePlayIcon(show)
    }

    fun toggleThumbnailIcon(show: Boolean) = binding.thumbnail.toggleIcon(show)

    /**
     * Looks up the flag through Network.current() on each call instead of caching it.
     */
    private fun isNativeCaptionsEnabled(): Boolean {
        return Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.NATIVE_VIDEO_CAPTIONS)
    }
}
