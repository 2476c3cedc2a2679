/*
 * Renders an image attachment thumbnail with a remove button and a switch-to-background badge.
 * onInitializeLayout wires both badges' clicks and builds their badge models. onPopulateView loads
 * the image at a pixel size derived from the view width and an aspect ratio. onRenderLayout sizes
 * the thumbnail and applies that same ratio as a ConstraintLayout dimension ratio. The ratio is
 * chosen the same way in all three places: the attachment's own ratio if the model flags that
 * override, otherwise the draft override, otherwise 4:3. Both overrides are clamped into
 * AppConfig's cropping range.
 */
package com.syrino.android.features.media.attachments.image

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.databinding.ComponentImageAttachmentBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.extensions.visible
import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.MathUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ImageAttachmentComponent(model: ImageAttachmentModel) :
    BaseComponent<ImageAttachmentComponent, ImageAttachmentModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentImageAttachmentBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_image_attachment

    override fun onComponentViewDetached() {
        // Replacing the callback on detach drops the attachment's reference to whatever action was
        // set while the view was shown.
        model.imageAttachment.onSwitchToBackgroundClicked = RxUtil.getEmptyAction()
        super.onComponentViewDetached()
    }

    override fun onInitializeLayout(view: View) {
        // The callback is looked up at click time, so a handler assigned after this setup still
        // runs.
        binding.tipSwitchToBackgroundBadge.setOnClickListener { model.imageAttachment.onSwitchToBackgroundClicked.run() }
        // When the model has no remove handler, the tap does nothing.
        binding.tipRemoveCroppedImageButton.setOnClickListener { model.onRemoveAttachment?.run() }

        /* Initialize Switch Background Badge */
        binding.tipSwitchToBackgroundBadge.setBadgeModel(BadgeModel.createSwitchToBgImageBadge())

        /* Initialize Remove / Cropped Image Button */
        binding.tipRemoveCroppedImageButton.setBadgeModel(
            BadgeModel.createSimpleIconBadge(
                R.drawable.close_24,
                ifDarkLight(MNColor.white, MNColor.semantic_placeholder),
                ifDarkLight(MNColor.black_alpha30, MNColor.semantic_placeholder),
                if (model.size == BaseAttachmentModel.Size.SMALL) 2 else 3
            )
        )
    }

    override fun onPopulateView() {
        val target = binding.thumbnailView

        // With no override flagged, the ratio is 4/3 ≈ 1.333. An override outside the configured
        // bounds is pulled to the nearer bound before use.
        val aspectRatio = when {
            model.hasAttachmentAspectRatioOverride  ->
                MathUtil.clamp(model.imageAttachment.aspectRatio, AppConfig.getMinimumImageCroppingAspectRatio(), AppConfig.getMaximumImageCroppingAspectRatio())
            model.hasDraftAspectRatioOverride       ->
                MathUtil.clamp(model.draftAspectRatioOverride, AppConfig.getMinimumImageCroppingAspectRatio(), AppConfig.getMaximumImageCroppingAspectRatio())
            else                                    -> DEFAULT_DIMENSION_RATIO
        }

        // The image path needs the view's width, so wait for layout if it hasn't happened yet
        if (ViewCompat.isLaidOut(target) && !target.isLayoutRequested) {
            // Height is width divided by the ratio, truncated to an Int. For example, a 300px-wide
            // view at 4/3 requests 300 / 1.333 = 225px, cropped to fit.
            target.load(
                ImgUtil.generateImagePath(model.imageUrl, target.width, (target.width / aspectRatio).toInt(), ImageScale.CROP),
                model.preloadPlaceholderDrawableRes
            )
        } else {
            // The listener removes itself on its first call, so it loads once. Each onPopulateView
            // that runs before layout adds a separate listener.
            target.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)

                    // The ratio is recomputed when layout happens rather than reusing the outer
                    // value, so model changes made after populate are picked up.
                    val aspectRatio = if (model.hasAttachmentAspectRatioOverride)
                        MathUtil.clamp(
                            model.imageAttachment.aspectRatio,
                            AppConfig.getMinimumImageCroppingAspectRatio(),
                            AppConfig.getMaximumImageCroppingAspectRatio()
                        )
                    else if (model.hasDraftAspectRatioOverride)
                        MathUtil.clamp(
                            model.draftAspectRatioOverride,
                            AppConfig.getMinimumImageCroppingAspectRatio(),
                            AppConfig.getMaximumImageCroppingAspectRatio()
                        )
                    else
                        DEFAULT_DIMENSION_RATIO

                    // Uses the laid-out width, so the requested size matches the actual view.
                    target.load(
                        ImgUtil.generateImagePath(model.imageUrl, target.width, (target.width / aspectRatio).toInt(), ImageScale.CROP),
                        model.preloadPlaceholderDrawableRes
                    )
                }
            })
        }

        // Remove is offered only when editing is allowed, and the background badge only when the
        // model asks for that choice.
        binding.tipRemoveCroppedImageButton.visible(model.allowEdit)
        binding.tipSwitchToBackgroundBadge.visible(model.showMakeBackgroundSelection)
    }

    override fun onRenderLayout() {
        // SMALL attachments get a fixed 120dp thumbnail with 8dp button margins. Every other size
        // fills the parent width with 16dp margins.
        if (model.size == BaseAttachmentModel.Size.SMALL) {
            binding.tipRemoveCroppedImageButton.setMarginsRes(0, R.dimen.pixel_8dp, R.dimen.pixel_8dp, 0)
            binding.thumbnailView.setLayoutParamsWidth(resolveDimen(R.dimen.pixel_120dp))
        } else {
            binding.tipRemoveCroppedImageButton.setMarginsRes(0, R.dimen.pixel_16dp, R.dimen.pixel_16dp, 0)
            binding.thumbnailView.setLayoutParamsWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        }

        binding.root.updateConstraints { constraintSet ->

            val aspectRatio = if (model.hasAttachmentAspectRatioOverride)
                MathUtil.clamp(
                    model.imageAttachment.aspectRatio,
                    AppConfig.getMinimumImageCroppingAspectRatio(),
                    AppConfig.getMaximumImageCroppingAspectRatio()
                )
            else if (model.hasDraftAspectRatioOverride)
                MathUtil.clamp(
                    model.draftAspectRatioOverride,
                    AppConfig.getMinimumImageCroppingAspectRatio(),
                    AppConfig.getMaximumImageCroppingAspectRatio()
                )
            else
                DEFAULT_DIMENSION_RATIO

            // The float becomes a decimal string, such as "1.3333334" for 4/3, which
            // ConstraintLayout treats as width divided by height.
            constraintSet.setDimensionRatio(binding.thumbnailView.id, aspectRatio.toString())
        }
    }

    companion object {
        /**
         * Width-to-height ratio used when neither override applies.
         */
        const val DEFAULT_DIMENSION_RATIO = 4f / 3f
    }
}
