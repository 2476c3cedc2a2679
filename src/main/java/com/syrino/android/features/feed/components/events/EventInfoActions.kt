package com.syrino.android.features.feed.components.events

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.utils.ZoomHandler
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import java.io.Serializable

/**
 * A tap on the event info card, run against the composite that shows the event.
 */
fun interface EventInfoAction : Serializable {
    fun run(composite: EventInfoComposite)
}

internal fun EventInfoComposite.runAction(action: EventInfoAction) {
    action.run(this)
}

/**
 * Runs the action once the current frame is drawn, so a sheet opens after the tap feedback.
 */
internal fun EventInfoComposite.runActionOnNextFrame(action: EventInfoAction) {
    rootView.post { action.run(this) }
}

/**
 * Redraws the card once the event changed, e.g. after an RSVP or a switch of instance.
 */
private fun EventInfoComposite.onEventChanged(): MNAction = MNAction { MarkDirtyOnStateChange(this).invoke() }

class OpenVideoPlayerAction(private val videoSource: VideoSource) : EventInfoAction {
    override fun run(composite: EventInfoComposite) {
        VideoManager.launch(composite, videoSource)
    }
}

class EventImageClickedAction(private val imageUrl: String) : EventInfoAction {
    override fun run(composite: EventInfoComposite) {
        ViewImageDialog.createUsingUrl(imageUrl).show()
    }
}

object RouterActions {
    /**
     * Opens the event's post at the instance shown on the card.
     */
    class EventTapped(private val event: Event) : EventInfoAction {
        override fun run(composite: EventInfoComposite) {
            ContentController.selectPostId(event.id)
                .withInstanceIndex(event.instanceIndex)
                .withSpinner(true)
                .go()
        }
    }
}

class OpenLocationMapAction(private val event: Event) : EventInfoAction {
    override fun run(composite: EventInfoComposite) {
        AppUtil.launchMap(event.googleMapAddress)
    }
}

/**
 * Links go through UrlUtil, which opens deep links inside the app and others outside it.
 */
class OpenLinkWithWarningsAction(private val link: String, private val linkName: String) : EventInfoAction {
    override fun run(composite: EventInfoComposite) {
        UrlUtil.handleUrl(link)
    }
}

class OpenExternalEventLinkAction(private val link: String, private val linkName: String) : EventInfoAction {
    override fun run(composite: EventInfoComposite) {
        UrlUtil.handleUrl(link)
    }
}

/**
 * Opens the event's link; a link UrlUtil does not handle goes to the browser. onComplete runs
 * either way.
 */
class OpenExternalEventWarningAction(private val event: Event, private val onComplete: MNAction) : EventInfoAction {
    override fun run(composite: EventInfoComposite) {
        val link = event.externalEventLink
        UrlUtil.handleUrl(link, false, false, MNConsumer<Boolean> { handled ->
            if (handled != true) {
                AppUtil.launchBrowser(link)
            }
            onComplete.run()
        })
    }
}

/**
 * A live chat event opens its chat link; without one the event's post is opened.
 */
class OpenChatSessionAction(private val postId: Long) : EventInfoAction {
    override fun run(composite: EventInfoComposite) {
        val chatLink = composite.event.post.textChatLink
        if (chatLink.isNotBlank()) {
            UrlUtil.handleUrl(chatLink)
        } else {
            ContentController.selectPostId(postId).withSpinner(true).go()
        }
    }
}

class OpenZoomMeeting(private val event: Event) : EventInfoAction {
    override fun run(composite: EventInfoComposite) {
        ZoomHandler.startCall(EventPassData().apply {
            externalEventLink = event.externalEventLink
            externalEventLinkType = event.post.externalEventLinkType
        })
    }
}

/**
 * The RSVP sheet offers going, maybe and not going; the chosen answer is sent and the card redrawn.
 */
class ShowEventRsvpSheetAction @JvmOverloads constructor(
    private val event: Event,
    private val fromFeed: Boolean = false,
    private val tracking: TrackingScopeClickType? = null
) : EventInfoAction {
    override fun run(composite: EventInfoComposite) {
        val builder = SmallDialog.SmallDialogBuilder()
        builder.withTitle(R.string.rsvp)
        builder.addAction(ActionWithTitle(R.string.going, MNAction { answer(composite, RsvpResponse.YES) }))
        builder.addAction(ActionWithTitle(R.string.maybe, MNAction { answer(composite, RsvpResponse.MAYBE) }))
        builder.addAction(ActionWithTitle(R.string.not_going, MNAction { answer(composite, RsvpResponse.NO) }))
        builder.withCancelIfGutterEmpty(true)
        builder.show()
    }

    private fun answer(composite: EventInfoComposite, response: RsvpResponse) {
        event.handleRsvpClick(composite, response, composite.onEventChanged(), MNConsumer<Any?> { })
    }
}

class ShowEventCardSheetAction(private val event: Event) : EventInfoAction {
    override fun run(composite: EventInfoComposite) {
        ShowEventRsvpSheetAction(event).run(composite)
    }
}

/**
 * Shows the RSVP sheet for the card's event, which carries the given id.
 */
class ShowEventSheetAction(private val eventId: Long) : EventInfoAction {
    override fun run(composite: EventInfoComposite) {
        val event = composite.event
        if (event.id == eventId) {
            ShowEventRsvpSheetAction(event, true).run(composite)
        }
    }
}

/**
 * A ticket holder's pass is shown on the event's own page.
 */
class ShowEventTicketSheet(private val postId: Long, private val tracking: TrackingScopeClickType) : EventInfoAction {
    override fun run(composite: EventInfoComposite) {
        ContentController.selectPostId(postId).withSpinner(true).go()
    }
}

class ShowRepeatingEventsAction(private val event: Event) : EventInfoAction {
    override fun run(composite: EventInfoComposite) {
        composite.model.signalSeeAllClicked()
    }
}

class OpenPreviousRepeatingEventsAction(private val event: Event) : EventInfoAction {
    override fun run(composite: EventInfoComposite) {
        event.fetchPreviousInstance(composite, composite.onEventChanged(), MNConsumer<Any?> { })
    }
}

class OpenNextRepeatingEventsAction(private val event: Event) : EventInfoAction {
    override fun run(composite: EventInfoComposite) {
        event.fetchNextInstance(composite, composite.onEventChanged(), MNConsumer<Any?> { })
    }
}

object EventInfoCompositeActions {
    class AddEventToCalendar(private val event: Event) : EventInfoAction {
        override fun run(composite: EventInfoComposite) {
            event.addToCalendar(composite)
        }
    }

    class OpenChat(private val postId: Long) : EventInfoAction {
        override fun run(composite: EventInfoComposite) {
            OpenChatSessionAction(postId).run(composite)
        }
    }

    /**
     * Opens the custom meeting link of an online event.
     */
    class OpenLocation(private val event: Event) : EventInfoAction {
        override fun run(composite: EventInfoComposite) {
            UrlUtil.handleUrl(event.externalEventLink)
        }
    }

    class OpenExternalLink(private val event: Event, private val onComplete: MNAction) : EventInfoAction {
        override fun run(composite: EventInfoComposite) {
            OpenExternalEventWarningAction(event, onComplete).run(composite)
        }
    }
}

object TicketUtils {
    /**
     * A user holds a valid ticket once the event's pass has been fetched for them.
     */
    fun userHasValidTicket(event: Event): Boolean = event.hasEventPass
}

const val SCOPE_CLICK_POST_RSVP = "post_rsvp"
const val CLICK_SOURCE_FEED = "feed"

/**
 * Where a click came from, passed along with the sheet it opens.
 */
class TrackingScopeClickType(
    var contentId: Long?,
    val scope: String,
    val source: String = ""
) : Serializable {
    constructor(scope: String) : this(null, scope)

    var contentContentId: Long? = null
}
