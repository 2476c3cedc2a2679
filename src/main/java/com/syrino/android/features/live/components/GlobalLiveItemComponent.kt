/*
 * Shows one live space either as a collapsed row with its title, viewer count and stacked avatars,
 * or as an expanded card that plays its video under a live badge and titles. Taps only change the
 * model's collapsed flag, and onPopulateView reads isCollapsed() and getHeight() to pick which
 * layouts show and how tall the video is. The video player is prepared again only while the
 * model's liveSpaceDataDirty flag is set, and this component clears the flag once it has done so.
 * While the view is attached, property changes on the live space refresh both viewer-count labels
 * on the UI thread.
 */
package com.syrino.android.features.live.components

import aboutme.DispatchingConsumer
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.databinding.Observable
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.databinding.ComponentGlobalLiveItemBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.IconWithTextView

class GlobalLiveItemComponent(model: GlobalLiveItemModel) :
    BaseComponent<GlobalLiveItemComponent, GlobalLiveItemModel>(model) {

    val b by AutoComponentViewBinding(this) { ComponentGlobalLiveItemBinding.bind(rootView) }

    /**
     * Registered on attach and removed on detach, so counts are refreshed only while the view is
     * attached; the work is posted through AppUtil.runOnUiThread before any view is touched.
     */
    private val observer = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            AppUtil.runOnUiThread {
                // Any other property id is ignored, so only a whole-object change updates the
                // counts.
                when (propertyId) {
                    // 0 signals that all properties changed
                    0 -> updateMemberCount()
                }
            }
        }
    }

    /**
     * Both labels are written whatever the current state, so the hidden one is already current
     * when the item is toggled.
     */
    private fun updateMemberCount() {
        b.collapsedLivePresence.text = model.liveSpace.abbreviatedCount
        b.expandedLivePresence.text = model.liveSpace.abbreviatedCount
    }

    override fun getLayoutResource() = R.layout.component_global_live_item

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()

        model.liveSpace.addOnPropertyChangedCallback(observer)
    }

    override fun onComponentViewDetached() {
        // Removing the callback here pairs with the add in onComponentViewAttached, so the live
        // space keeps no reference to a detached component.
        model.liveSpace.removeOnPropertyChangedCallback(observer)

        super.onComponentViewDetached()
    }

    override fun onInitializeLayout(view: View) {
        // A tap anywhere on the item flips the collapsed state; the chevrons below force a fixed
        // direction instead. A tap on the playing video opens its live space.
        model.setOnClickHandler { entity -> model.toggleCollapsed(!model.isCollapsed()) }
        b.liveVideo.setOnClickListener { DispatchingConsumer(this, 7).accept(it) }

        b.collapsedChevronButton.apply {
            setColorFilter(ifDarkLight(MNColor.white, MNColor.semantic_placeholder).get(this))
            setOnClickListener {
                // The collapsed chevron always expands, whatever the current state.
                model.toggleCollapsed(false)
            }
        }

        b.expandedChevronButton.apply {
            setColorFilter(ifDarkLight(MNColor.white, MNColor.semantic_placeholder).get(this))
            setOnClickListener {
                // The expanded chevron always collapses.
                model.toggleCollapsed(true)
            }
        }
    }

    override fun onPopulateView() {
        b.root.apply {
            // With exactly one online live space the item fills the row width; with zero or
            // several it wraps its content.
            val isSingular = Network.current().onlineLiveSpaces.count == 1
            setLayoutParamsWidth(if (isSingular) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT)
            setLayoutParamsHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        b.cardContainer.apply {
            // Card width is the card-size dimension times the HD ratio, cut to 90% when several
            // spaces share the row; e.g. a dimension of 200 with a ratio of 1.5 gives 300 alone or
            // 270 otherwise, and toInt truncates any fraction.
            val videoWidth = resolveDimen(R.dimen.live_video_card_size)
            val originalWidth = videoWidth * AspectRatio.HD.ratio
            val isSingular = Network.current().onlineLiveSpaces.count == 1
            setLayoutParamsWidth(if (isSingular) originalWidth.toInt() else (originalWidth * 0.90).toInt())
        }

        // The player is rebuilt only after the live space URL changed; clearing the flag below
        // stops every later populate from restarting playback.
        if (model.liveSpaceDataDirty) {
            b.liveVideo.apply {
                aspectRatio = model.liveSpace.aspectRatio
                initializePlayer(Uri.parse(model.liveSpace.url))
                shouldUseLowDefinition = true
                surfaceBackgroundColor = ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
                // Muted state comes from the model, which starts muted.
                mute = model.isMuted
            }
            model.liveSpaceDataDirty = false
        }

        b.liveVideo.apply {
            // Height follows the collapsed flag: the collapsed-item dimension when collapsed, the
            // card size otherwise, resolved against this view's context.
            fixedHeight = model.getHeight().get(viewContext)
            updateLayout()

            visible(!model.isCollapsed())
        }

        b.collapsedLayout.apply {
            // The collapsed row's title, count and avatars are filled through the action passed
            // along with the collapsed flag.
            toggleVisibilityWithAction(model.isCollapsed(), {
                b.collapsedLiveTitle.apply {
                    setText(model.liveSpace.name)
                    setTextAppearance(R.style.TextStyle5_White_Bold)
                }
                b.collapsedLivePresence.apply {
                    setIcon(R.drawable.participants_icon_16)

                    setIconSize(10)
                    setIconColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
                    text = model.liveSpace.abbreviatedCount
                    setTextIconMarginRes(R.dimen.pixel_4dp)
                    textPosition = IconWithTextView.TextPosition.RIGHT
                    setTextStyle(R.style.TextStyle5_White_Regular)
                }
                // Stacked avatars follow hasAvatars, which is true only when the live space has
                // viewers.
                b.collapsedStackedAvatar.toggleVisibilityWithAction(model.hasAvatars, LiveViewersAvatarUpdater(this@GlobalLiveItemComponent), CollapsedPresenceMarginUpdater(this@GlobalLiveItemComponent))
            })
        }
        b.liveVideo.visible(!model.isCollapsed())

        b.expandedTopLayout.apply {
            toggleVisibilityWithAction(!model.isCollapsed(), {
                // The live badge is built with square corners.
                b.expandedLiveIndicator.setBadgeModel(BadgeModel.createLiveBadge(roundCorners = false))

                b.expandedLivePresence.apply {
                    setIcon(R.drawable.participants_icon_16)

                    setIconColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
                    text = model.liveSpace.abbreviatedCount
                    setTextIconMarginRes(R.dimen.pixel_6dp)
                    textPosition = IconWithTextView.TextPosition.RIGHT
                    setTextStyle(R.style.TextStyle5_White_Bold)
                }
            })
        }
        b.expandedBottomLayout.apply {
            toggleVisibilityWithAction(!model.isCollapsed(), {
                b.expandedLiveTitle.apply {
                    setText(model.liveSpace.name)
                    setTextAppearance(R.style.TextStyle3_White_Bold)
                }

                b.expandedParentSpaceTitle.apply {
                    // The parent space title shows only when the current network is the primary
                    // space and the parent tag is not a network-type tag.
                    visible(isCurrentNetwork(SpaceContext.getPrimarySpace())
                        && !model.liveSpace.parentTag.isNetworkType())
                    setText(model.liveSpace.parentTag.name)
                    setTextAppearance(R.style.TextStyle5_White_Medium)
                }
            })
        }

    }

    /**
     * Nothing is done at render time; all view work happens in onPopulateView.
     */
    override fun onRenderLayout() {
    }

    companion object

}
