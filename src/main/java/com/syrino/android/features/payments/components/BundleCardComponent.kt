/*
 * Binds a BundleCardModel to the bundle card layout. onInitializeLayout applies fixed styling and
 * wires both buttons to the model's signal methods, so each click goes through the model's
 * analytics and listener. onPopulateView copies the model fields into the views and sets each
 * view's visibility from the model's has* checks and canPurchaseDigitalPlans. The binding is
 * created from rootView through AutoComponentViewBinding.
 */
package com.syrino.android.features.payments.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentBundleCardBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintBackgroundStroke
import com.syrino.android.extensions.setLayoutParamsWeight
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.StackedAvatarView

class BundleCardComponent(model: BundleCardModel) : BaseComponent<BundleCardComponent, BundleCardModel>(model)
{
    val binding: ComponentBundleCardBinding by AutoComponentViewBinding(this) {
        ComponentBundleCardBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int
    {
        return R.layout.component_bundle_card
    }

    override fun onInitializeLayout(view: View)
    {
        // Background and stroke colors are chosen through ifDarkLight, so the card follows the
        // current dark or light theme.
        binding.root.paintBackground(ifDarkLight(R.color.white, R.color.semantic_placeholder))
        binding.root.paintBackgroundStroke(R.dimen.pixel_1dp, ifDarkLight(R.color.grey_7, R.color.semantic_placeholder))
        binding.image.apply {
            // Rounds the image corners with the 4dp dimension, resolved to pixels.
            shapeAppearanceModel = shapeAppearanceModel.withCornerSize(resolveDimen(R.dimen.pixel_4dp).toFloat())
        }
        binding.avatars.apply {
            setSize(StackedAvatarView.Size.EXTRA_SMALL)
        }
        binding.moreDetailsButton.apply {
            setButtonFromStyle(201)
            setSize(3)
            setOnClickListener {
                model.signalMoreDetailsButtonClick()
            }
        }
        binding.price.apply {
            size = 2
        }
        binding.actionButton.apply {
            setButtonFromStyle(103)
            setSize(3)
            setOnClickListener {
                model.signalPrimaryButtonClick()
            }
        }
    }

    override fun onRenderLayout()
    {
    }

    override fun onPopulateView()
    {
        // The play button and image are updated only when the model has a header image; the image
        // is requested at the view's layout width and height, cropped to fit.
        binding.headerContainer.toggleVisibilityWithAction(model.hasHeader()) {
            binding.playButton.visible(model.hasHeaderVideo())

            binding.image.load(
                ImgUtil.generateImagePath(
                    model.headerImage,
                    binding.image.layoutParams.width,
                    binding.image.layoutParams.height,
                    ImageScale.CROP
                )
            )
        }
        binding.avatars.apply {
            loadLeadingAvatar(model.leadingAvatar)
            setAvatars(model.avatarUrls.map { AvatarUrlItem(it) })
            setOriginalAvatarCount(model.totalAvatarCount)
        }
        binding.title.text = model.title
        binding.salesPitch.toggleVisibilityWithAction(model.hasSalesPitch()) {
            text = model.salesPitch
            // Under a header the pitch is capped at two lines, and without a header it has no line
            // limit.
            maxLines = if (model.hasHeader()) 2 else Integer.MAX_VALUE
        }
        // The price and the more-details button are never shown together. When digital plans can
        // be bought the price is shown; otherwise the more-details button takes its place.
        if (model.canPurchaseDigitalPlans) {
            binding.price.apply {
                visible()
                showStartingAtText(model.showStartingAtText)
                showTokenRequiredText(model.showTokenNeededText)
                setAmountColor(model.priceColor)
                setAmount(model.price)
            }
            binding.moreDetailsButton.gone()
        }
        else {
            binding.price.gone()
            binding.moreDetailsButton.visible()
        }
        binding.actionButton.toggleVisibilityWithAction(model.hasButton()) {
            setText(model.primaryButtonText)

            // Weight 0 when the price is shown and weight 1 when it is hidden, so the button can
            // take the space the price leaves.
            if (model.canPurchaseDigitalPlans) {
                setLayoutParamsWeight(0f)
            }
            else {
                setLayoutParamsWeight(1f)
            }

            // If the current user has this bundle pending, the button uses style 201, the same
            // style as the more-details button. Otherwise it keeps style 103, which was set at
            // init.
            if (User.current().hasPendingBundle(model.bundleId)) {
                setButtonFromStyle(201)
            }
            else {
                setButtonFromStyle(103)
            }
        }
        // The badge and the action button never show together, because hasButton is false whenever
        // a badge is set.
        binding.purchasedBadge.toggleVisibilityWithAction(model.hasPurchasedBadge()) {
            binding.purchasedBadge.setBadgeModel(model.purchasedBadge)
        }
    }

    companion object
}
