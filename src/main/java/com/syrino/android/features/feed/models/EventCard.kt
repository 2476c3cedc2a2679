/*
 * Feed card model for event posts. It wraps the post in an Event when the post is EventData and
 * derives edit, message, badge and recurrence state from that Event. The Event is rebuilt in
 * onFeedDataUpdated, which refresh also calls after it loads the current instance from the
 * network. Deletion goes through NetworkPresenter and, for recurring events, can target only the
 * current instance.
 */
package com.syrino.android.features.feed.models

import app.dispatch.ResultDispatchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.empty
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class EventCard(feedData: FeedData) : ArticleCard(feedData)
{
    override val cheeringEnabled = false

    override val locationEnabled = false

    /**
     * Holds Event.EMPTY when the post is not EventData. It is replaced with a new Event whenever
     * the feed data is updated.
     */
    var event = buildEvent()

    /**
     * Hosts and moderators may edit only non-Zoom events, while the post's author may edit any
     * event, because && binds tighter than ||.
     */
    override val canCurrentUserEdit: Boolean
        get() = (owningSpaceTag.isHostOrModerator() && !event.isZoomType || isCurrentUserPost())

    val canCurrentUserEditSettings: Boolean
        get() = (owningSpaceTag.isHostOrModerator() && !event.isZoomType || isCurrentUserPost())

    /**
     * Unlike editing, messaging is not restricted for Zoom events.
     */
    val canCurrentUserMessage: Boolean
        get() = (owningSpaceTag.isHostOrModerator() || isCurrentUserPost())

    val eventBadge: BadgeModel?
        get() = event.getEventBadge()

    val eventBadgeType: Int
        get() = event.eventBadgeType

    val instanceIndex: String
        get() = if (isRecurring) event.currentInstance.index else String.empty

    override fun getStoryAndAttributionContrastStyle(isDetailMode: Boolean) = contrastStyle

    override fun hasVisibleFeedTags(isDetailMode: Boolean) = shouldShowBadge(isDetailMode) || super.hasVisibleFeedTags(isDetailMode)

    val isRecurring: Boolean get() = event.isRecurring

    override fun onFeedDataUpdated()
    {
        super.onFeedDataUpdated()
        event = buildEvent()
    }

    override fun refresh(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // An empty post has nothing to reload, so success is reported without a request.
        if (post.isEmpty)
        {
            onSuccess.run()
        }
        else
        {
            // Fetches the event by post id and current instance index. On success it replaces
            // feedData and rebuilds the event before calling onSuccess.
            NetworkPresenter.getEventInstance(handler, postId, event.currentInstance.index,
                    {
                        feedData = FeedData.fromPostData(it!!)
                        onFeedDataUpdated()
                        onSuccess.run()
                    }, onError)
        }
    }

    /**
     * Badge type 10 is shown in every mode. Any other non-zero type except 30 is shown only in
     * detail mode; for example, type 20 appears in detail mode but not in the feed.
     */
    fun shouldShowBadge(isDetailMode: Boolean): Boolean =
            eventBadgeType == 10 || (eventBadgeType != 0 && isDetailMode && eventBadgeType != 30)

    /**
     * Each rebuild attaches a new listener that forwards the Event's data through a
     * ResultDispatchConsumer created with code 5, this card and an empty action.
     */
    private fun buildEvent(): Event =
            if (post is EventData) Event(post as EventData).apply {
                onDataChangedListener = MNAction { ResultDispatchConsumer(5, this@EventCard, MNAction { }).accept(data) }
            }
            else Event.EMPTY

    fun delete(handler: SubscriptionHandler, instanceOnly: Boolean, onSuccess: MNAction,
        onError: MNConsumer<CommandError>) =
            deleteWithMessage(handler, instanceOnly, emptyList(), String.empty, onSuccess, onError)

    /**
     * The instance index is sent only when instanceOnly is set and the event is recurring;
     * otherwise an empty index is sent. delete calls this with no RSVP responses and an empty
     * message.
     */
    fun deleteWithMessage(handler: SubscriptionHandler, instanceOnly: Boolean,
            rsvpResponses: List<RsvpResponse>, message: String, onSuccess: MNAction,
            onError: MNConsumer<CommandError>) =
            NetworkPresenter.deleteEvent(handler, event.id,
                    (if (instanceOnly && isRecurring) instanceIndex else String.empty), rsvpResponses,
                    message, { onSuccess.run() }, onError)
}
