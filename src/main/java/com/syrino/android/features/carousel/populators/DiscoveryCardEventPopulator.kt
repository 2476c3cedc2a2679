/*
 * Binds an event post to a discovery carousel card, writing into the holder views that the base
 * populator exposes as mHolder. It first registers the base click handling, then paints the card
 * stroke and fills the date tile, badge, date label, title and event-type row. Last, it shows an
 * RSVP button with its own listener only when the event still accepts a response from this user.
 * Each populate call rewrites these view states, so a recycled holder shows the new post's event.
 */
package com.syrino.android.features.carousel.populators

import com.syrino.android.R
import com.syrino.android.data.constants.EventType
import com.syrino.android.data.models.Post
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.formatSmartDateTimeShort
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.ui.fragments.MBFragment

class DiscoveryCardEventPopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment,
    holder: DiscoveryCardAdapter.EventViewHolder
) : DiscoveryCardBasePopulator<DiscoveryCardAdapter.EventViewHolder>(adapter, fragment, holder) {

    fun populate(post: Post) {
        // The post is handed to the base click handler along with the layout, title and RSVP
        // button; the RSVP button gets a second listener later in this method when it is shown.
        setClickHandler(post,
            mHolder.eventLayout,
            mHolder.eventText,
            mHolder.eventRsvpButton)

        val event = post.event

        // The stroke is one pixel_1dp wide, and its colour is picked between two resources by the
        // dark or light theme.
        ColorPainter.paintBackgroundStroke(mHolder.eventLayout,
                R.dimen.pixel_1dp,
                ifDarkLight(R.color.grey_7, R.color.semantic_placeholder))

        mHolder.eventDateTile.populateFromModel(event.getDateTileModel(false))

        // When getEventBadge returns null the badge view is hidden and no model is set, so an
        // earlier badge can't leak through on reuse.
        val badge = event.getEventBadge(1)
        mHolder.eventBadge.toggleVisibilityWithAction(badge != null) {
            setBadgeModel(badge)
        }

        // The timezone is added to the start time only when the event asks for it; the text is
        // then uppercased and coloured by the event's own date display colour.
        mHolder.eventDateTimeLabel.apply {
            setText(event.eventStart
                    .formatSmartDateTimeShort(event.shouldShowTimezone())
                    .withUpperCase())
            setTextColor(event.getEventDateDisplayColor())
        }

        mHolder.eventText.setTextAsHtml(post.postData.title)

        mHolder.eventType.apply {
            setIconSize(16)
            setTextStyle(R.style.TextStyle5_Grey4_Regular)
            setTextMaxLines(1)
            textPosition = 1

            // External custom types get a text colour override and the external link icon with no
            // tint; other events tint their internal icon only when shouldPaintEventTypeIcon is
            // set, and clear the tint otherwise.
            when {
                event.hasExternalEventCustomType -> {
                    setOverrideTextColorRes(ifDarkLight(R.color.grey_4, R.color.semantic_placeholder))
                    clearIconColor()
                    setIcon(event.externalEventLinkIcon)
                }
                else -> {
                    if (event.shouldPaintEventTypeIcon) {
                        setColorRes(ifDarkLight(R.color.grey_4, R.color.semantic_placeholder))
                    } else {
                        clearIconColor()
                    }

                    setIcon(event.internalEventIcon)
                }
            }
            // Local events show the user-facing string for the "local" type rather than their link
            // name.
            text = when {
                event.isLocalEvent -> EventType.toUserFacingString("local")
                else -> event.eventLinkName
            }
        }

        // All four checks must hold for the button to appear: not live, not ended, RSVP allowed,
        // and no existing RSVP by the user.
        mHolder.eventRsvpButton.toggleVisibilityWithAction(
            !event.isLive &&
            !event.hasEnded() &&
            event.canUserRsvp &&
            !event.hasUserRsvp()) {

            setSize(1)

            // The 5dp radius is resolved to pixels once and applied to the third and fourth corner
            // arguments, leaving the first two square.
            resolveDimen(this, R.dimen.pixel_5dp).apply {
                this@toggleVisibilityWithAction.setCornerRadius(
                    0,
                    0,
                    this,
                    this)
            }

            setButtonFromStyle(102)

            // The listener captures this post and event, so a rebound holder replaces it on the
            // next populate call.
            // The RSVP flow repopulates this card with the post once the response is saved.
            setOnClickListener(PopulatorClickListener(event, this@DiscoveryCardEventPopulator, post, 0))
        }
    }
}
