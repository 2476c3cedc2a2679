/*
 * Shows a confirmation popup that explains what deleting an event will do before the user goes on.
 * The EventCard given to create is stored in the fragment arguments and read back lazily. Whether
 * its event is a Zoom event and whether it recurs picks the title, the intro text and the bullet
 * lines. The single footer button passes the same card on to EventMessageAllPopup.createForDelete.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle

import com.syrino.android.R
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Event
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

class EventDeletePopup : FullComponentFragment(), DisableSpaceContext {
    /**
     * Read lazily, so the value comes from the "card" argument that create stores before setup;
     * event below is derived from it.
     */
    internal val card: EventCard by lazy { getArgumentSafe("card", EventCard(FeedData())) }
    private val event: Event by lazy { card.event }
    /**
     * Built when the fragment is constructed; onSetupComponents only sets its title text before
     * attaching it.
     */
    private val titleModel = TitleModel.createFor(this)
        .setCornerStyle(1)
        .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        // Only a Zoom event that does not recur gets the Zoom title; every other event, recurring
        // or not, gets the repeat-event title.
        val title = if (event.isZoomType && !event.isRecurring) {
            R.string.delete_zoom_event
        } else {
            R.string.delete_repeat_event
        }
        titleModel.setTitle(resolveString(title))
        TitleComponent(titleModel).attachToFragment(this)

        addBodyComponent(
            TextComponent.create(
                resolveString(when {
                    event.isZoomType && !event.isRecurring -> R.string.event_exists_in_zoom
                    else -> R.string.this_means_that
                }),
                TextStyle.TEXT_STYLE_4_GREY_4_REGULAR
            )
            .withTopMarginRes(R.dimen.pixel_40dp)
            .withHorizontalMarginsRes(R.dimen.pixel_16dp)
            .withBottomMarginRes(R.dimen.pixel_24dp)
        )

        val bodyLines = mutableListOf<String>()

        // Branches are checked in order. A recurring Zoom event yields three bullets: all
        // occurrences deleted, the plural Zoom line built with getZoomSubtype(true), and cannot
        // undo. Any other recurring event yields two. A non-recurring event yields the
        // single-meeting Zoom line plus the cannot-undo line naming its space tag.
        when {
            event.isRecurring && event.isZoomType -> {
                bodyLines.add(resolveString(R.string.if_delete_repeat_event_all_deleted))
                bodyLines.add(
                    resolveString(
                        R.string.meetings_delete_on_zoom_us_template,
                        event.getZoomSubtype(true)
                    )
                )
                bodyLines.add(resolveString(R.string.event_delete_cannot_undo))
            }
            event.isRecurring -> {
                bodyLines.add(resolveString(R.string.if_delete_repeat_event_all_deleted))
                bodyLines.add(resolveString(R.string.event_delete_cannot_undo))
            }
            else -> {
                bodyLines.add(
                    resolveString(
                        R.string.meeting_delete_on_zoom_us_template,
                        event.getZoomSubtype()
                    )
                )
                bodyLines.add(
                    resolveString(
                        R.string.event_delete_cannot_undo_in_space_template,
                        event.spaceTag.name.get()
                    )
                )
            }
        }

        // Blank resolved strings are dropped so no empty bullet appears; the rest become bullets
        // in list order.
        bodyLines
            .filterNot { it.isBlank() }
            .forEach {
                addBodyComponent(
                    BulletTextComponent.createTextBullet(it, 4)
                        .withHorizontalMarginsRes(R.dimen.pixel_16dp)
                )
            }

        addFooterComponent(
            LegacyButtonComponent(LegacyButtonModel()
                .setTitle(R.string.continue_text)
                .setThemeContext(card.event.spaceTag)
                .setOnClickHandler { _ ->
                    EventMessageAllPopup.createForDelete(card).show()
                }
            )
            .setStyle(105)
            .withHorizontalMarginsRes(R.dimen.pixel_16dp)
            .withBottomMarginRes(R.dimen.pixel_18dp)
        )
    }

    companion object {
        fun create(card: EventCard): EventDeletePopup {
            val popup = EventDeletePopup()
            // Reuses an arguments bundle if one is already set, otherwise starts a new one, then
            // stores the card under the key the lazy card property reads.
            val arguments = popup.arguments ?: Bundle()
            arguments.putSerializable("card", card)
            popup.arguments = arguments
            return popup
        }
    }
}
