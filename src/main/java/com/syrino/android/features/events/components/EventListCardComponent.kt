/*
 * Renders one event as a list card with a thumbnail or placeholder, date and time, status and
 * space badges, a title, and an event-type icon and label. onInitializeLayout sets the parts that
 * do not depend on the event and sends more-menu taps to EventListCardModel.signalMoreMenuClick.
 * onPopulateView reads the event through the model and fills in everything else. Each branch sets
 * both its shown and hidden state, so populating again with another event overwrites what the
 * earlier one left.
 */
package com.syrino.android.features.events.components

import android.view.View
import app.ui.callbacks.EventCardHeaderClickListener
import callbacks.PlaceholderClickListener
import callbacks.SpaceBadgeClickListener
import com.syrino.android.R
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.formatSmartDateMedium
import com.syrino.android.extensions.formatStandardTime
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.databinding.ComponentEventListCardBinding
import com.syrino.android.data.models.Event

class EventListCardComponent(model: EventListCardModel) :
    BaseComponent<EventListCardComponent, EventListCardModel>(model) {

    private val binding : ComponentEventListCardBinding by AutoComponentViewBinding(this) {
        ComponentEventListCardBinding.bind(rootView)
    }

    /**
     * The getter reads model.eventModel on every access, so replacing eventModel and populating
     * again shows the new event.
     */
    internal val event : Event get() = model.eventModel.event

    /**
     * Resolved once on first use and used as both the width and the height of the cropped
     * thumbnail request.
     */
    private val imageSize by lazy { resolveDimen(R.dimen.component_event_list_card_image_size) }

    override fun getLayoutResource(): Int = R.layout.component_event_list_card

    override fun onInitializeLayout(view: View) {
        ColorPainter.paintBackground(binding.root, ifDarkLight(R.color.white, R.color.semantic_placeholder))
        ColorPainter.paintBackground(binding.repeatingEventIcon, ifDarkLight(R.color.black_alpha20, R.color.semantic_placeholder))
        binding.statusBadge.setStyle(100)
        binding.spaceBadge.setStyle(200)
        binding.moreMenuIcon.setOnClickListener { model.signalMoreMenuClick() }
    }

    override fun onPopulateView() {
        // The image thumbnail wins over the header image. With neither, the empty string makes
        // hasThumbnail false and sends every block below down its placeholder branch.
        val thumbnailUrl =
                if (event.hasImageThumbnail) event.imageThumbnail
                else if (event.hasHeader) event.headerImageUrl
                else ""

        val hasThumbnail = thumbnailUrl.isNotBlank()
        val hasVideo = event.hasVideoThumbnail

        //Load image/video-play-icon
        binding.imageView.apply {
            if (hasThumbnail) {
                clearColorFilter()
                load(
                    ImgUtil.generateImagePath(thumbnailUrl, imageSize, imageSize, ImageScale.CROP),
                    R.color.grey_7
                )
                setOnClickListener(
                    EventCardHeaderClickListener(hasVideo = hasVideo, this@EventListCardComponent)
                )
            }
            else {
                // The placeholder branch clears any earlier image and listener and paints the
                // owning space's button colour instead.
                setOnClickListener(PlaceholderClickListener())
                setImageDrawable(null)
                ColorPainter.paintBackground(this, model.eventModel.owningSpaceTag.overrideTheme.buttonColor)
            }
        }

        // A play icon shows only for a video that has a thumbnail, a plain image hides the icon,
        // and no thumbnail gives a tinted calendar icon.
        binding.imageIcon.apply {
            if (hasThumbnail) {
                if (hasVideo) {
                    visible()
                    // Removes the tint the calendar branch paints, in case an earlier call left it
                    // on this view.
                    clearColorFilter()
                    setImageResource(R.drawable.control_play_80)
                }
                else {
                    gone()
                }
            }
            else {
                visible()
                setImageResource(R.drawable.calendar_32)
                ColorPainter.paint(this, ifDarkLight(R.color.white_alpha60, R.color.semantic_placeholder))
            }
        }
        binding.repeatingEventIcon.visible(event.isRecurring)

        //Format date & load event badge
        binding.dateTextview.apply {
            setTextColor(event.getEventDateDisplayColor())


            val bullet = resolveString(R.string.symbol_solid_bullet)
            val start = event.eventStart
            val dateString = start.formatSmartDateMedium()
            // The time carries a timezone only when the event asks for it.
            val timeString = start.formatStandardTime(event.shouldShowTimezone())
            text = "$dateString $bullet $timeString"
        }
        // When getEventBadge returns null, the status badge is toggled off rather than given a
        // model.
        val eventBadge = event.getEventBadge(1)
        binding.statusBadge.toggleVisibilityWithAction(eventBadge != null) {
            setBadgeModel(eventBadge)
        }
        binding.titleTextview.setTextAsHtml(model.eventModel.postTitle)

        //Load event type icon & text
        binding.eventTypeIcon.apply {
            // External custom types load a remote icon, and all other events use a bundled
            // drawable resource.
            if(event.hasExternalEventCustomType) {
                load(event.externalEventLinkIcon)
            }
            else {
                setImageResource(event.internalEventIcon)
            }
        }
        binding.eventTypeText.text = event.eventLinkName

        binding.spaceBadge.apply {
            val owningSpaceTag = model.eventModel.owningSpaceTag
            // An empty space tag hides the badge. Otherwise the badge shows the tag, and a click
            // goes to SpaceBadgeClickListener with 0.
            if (owningSpaceTag.isNotEmpty()) {
                visible(true)
                setBadgeModel(BadgeModel.createFromTag(owningSpaceTag))
                setOnClickListener(SpaceBadgeClickListener(owningSpaceTag, 0))
            } else {
                visible(false)
            }
        }
    }

    /**
     * Left empty because all view setup happens in onInitializeLayout and onPopulateView.
     */
    override fun onRenderLayout() {
    }

}
