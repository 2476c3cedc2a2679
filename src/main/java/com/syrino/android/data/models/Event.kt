package com.syrino.android.data.models

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.EventType
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceThinData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.views.DateTileView
import java.io.Serializable
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * An event post as the event screens and cards see it: the current occurrence, its times and
 * place, how it is joined (in person, a link, Zoom) and the user's RSVP.
 */
class Event(eventData: EventData) : Serializable
{
    var data: EventData = eventData
        set(value)
        {
            field = value
            MNCallback.safeInvoke(onDataChangedListener)
        }

    /**
     * Told whenever the event's data is replaced, e.g. by another occurrence.
     */
    var onDataChangedListener: MNAction? = null

    /**
     * Whether the user holds a pass for this restricted event; set once the pass is fetched.
     */
    var hasEventPass: Boolean = false

    // region Identity

    val id: Long get() = data.id
    val postId: Long? get() = data.id.takeIf { it >= 0 }
    val post: EventData get() = data
    val title: String get() = data.title
    val type: String get() = data.eventType
    val creator: PersonThinData get() = data.creator
    val spaceTag: Tag get() = data.spaceTag
    val seriesId: String get() = data.id.toString()
    val currentInstance: EventInstanceThinData get() = data.eventInstance
    val instanceIndex: String get() = currentInstance.index

    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()

    fun isEmpty(): Boolean = data.isEmpty()

    fun isNotEmpty(): Boolean = !isEmpty()

    // endregion

    // region Time

    val eventStart: ZonedDateTime get() = parseTime(currentInstance.startsAt)
    val eventEnd: ZonedDateTime get() = parseTime(currentInstance.endsAt)

    val isSingleDay: Boolean
        get() = eventStart.withZoneSameInstant(ZoneId.systemDefault()).toLocalDate() ==
            eventEnd.withZoneSameInstant(ZoneId.systemDefault()).toLocalDate()

    val isRecurring: Boolean get() = data.isRecurring
    val hasNextInstance: Boolean get() = currentInstance.hasNext
    val hasPreviousInstance: Boolean get() = currentInstance.hasPrevious
    val recurrenceRuleText: String get() = data.recurrenceRuleTexts.firstOrNull()?.text.orEmpty()
    val upcomingInstances: List<EventInstanceThinData> get() = data.upcomingEventInstances

    /**
     * Times are shown in the event's own zone; an unknown zone falls back to the device's.
     */
    val zoneIdForDisplay: ZoneId
        get() = runCatching { ZoneId.of(data.timeZone) }.getOrDefault(ZoneId.systemDefault())

    fun hasStarted(): Boolean = !ZonedDateTime.now().isBefore(eventStart)

    fun hasEnded(): Boolean = ZonedDateTime.now().isAfter(eventEnd)

    val isLive: Boolean
        @JvmName("isLiveValue") get() = isLive()

    fun isLive(): Boolean = hasStarted() && !hasEnded()

    /**
     * The time zone is shown only when the event's zone differs from the device's.
     */
    fun shouldShowTimezone(): Boolean =
        data.timeZone.isNotBlank() && runCatching { ZoneId.of(data.timeZone) != ZoneId.systemDefault() }.getOrDefault(false)

    fun getDateTileModel(isSmall: Boolean): DateTileView.DateTileModel =
        DateTileView.DateTileModel(if (isSmall) 1 else 0, eventStart)

    /**
     * Live events show their date in the success colour, ended ones muted.
     */
    fun getEventDateDisplayColor(): Int = MNColor.fromColorRes(
        when
        {
            isLive() -> R.color.text_success
            hasEnded() -> R.color.text_tertiary
            else -> R.color.text_secondary
        }
    ).get(MBApplication.context)

    // endregion

    // region Place and link

    val hasLocation: Boolean get() = data.location.isNotBlank()
    val isLocalEvent: Boolean get() = hasLocation && !hasExternalEventLink
    val eventLocationData: List<String> get() = listOf(data.location, data.street, data.cityAndZip).filter { it.isNotBlank() }

    /**
     * The whole address on one line, as a map search takes it.
     */
    val googleMapAddress: String get() = eventLocationData.joinToString(", ")
    val hasExternalEventLink: Boolean get() = data.hasExternalEventLink
    val externalEventLink: String get() = data.link
    val externalEventLinkSubtitle: String get() = data.link
    val isZoomType: Boolean get() = data.externalEventLinkType.startsWith("zoom")
    val externalEventLinkIcon: String get() = AppConfig.getIconUrlForExternalEventType(data.externalEventLinkType)
    val hasExternalEventCustomType: Boolean get() = hasExternalEventLink && externalEventLinkIcon.isNotBlank()
    val shouldPaintEventTypeIcon: Boolean get() = !hasExternalEventCustomType
    val isRestricted: Boolean get() = data.restrictedEvent

    val internalEventIcon: Int
        get() = when
        {
            isLocalEvent -> R.drawable.location_fill_16
            hasExternalEventLink -> R.drawable.video_16
            else -> R.drawable.calendar_16
        }

    val eventLinkName: String
        get() = when
        {
            isLocalEvent -> EventType.toUserFacingString(EventType.LOCAL)
            hasExternalEventLink -> AppConfig.getNameForExternalEventType(data.externalEventLinkType)
                .ifBlank { EventType.toUserFacingString(EventType.VIRTUAL) }
            else -> EventType.toUserFacingString(EventType.VIRTUAL)
        }

    /**
     * The kind of Zoom session ("meeting", "webinar"), plural when several occurrences are meant.
     */
    @JvmOverloads
    fun getZoomSubtype(plural: Boolean = false): String
    {
        val subtype = data.externalEventLinkType.removePrefix("zoom").trim('_').ifBlank { "meeting" }
        return if (plural) subtype + "s" else subtype
    }

    fun buildCalendarLink(): String = data.calendarLink

    // endregion

    // region Media

    val headerImageUrl: String get() = data.mainImageUrl
    val hasHeader: Boolean get() = headerImageUrl.isNotBlank() || hasVideo
    val imageThumbnail: String get() = data.mainImageUrl
    val hasImageThumbnail: Boolean get() = imageThumbnail.isNotBlank()
    val hasVideo: Boolean get() = data.isVideo && data.mainVideoExternalAssetId > -1
    val hasVideoThumbnail: Boolean get() = hasVideo && hasImageThumbnail
    val videoSource: VideoSource get() = VideoSource.createSimpleMighty(data.mainVideoExternalAssetId)

    // endregion

    // region RSVP

    val rsvpEnabled: Boolean get() = data.rsvpEnabled

    var response: RsvpResponse = RsvpResponse.NONE
        get() = if (field == RsvpResponse.NONE) User.current().getRsvpStatus(this) else field

    val isRsvpYes: Boolean get() = response == RsvpResponse.YES

    val yesCount: Int get() = currentInstance.rsvpYesCount
    val maybeCount: Int get() = currentInstance.rsvpMaybeCount
    val noCount: Int get() = currentInstance.rsvpNoCount
    /** All replies to the current instance, whatever the answer. */
    val totalRsvpCount: Int get() = yesCount + maybeCount + noCount

    /** Replies to the current instance with the given answer; NONE has no stored count, so 0. */
    fun rsvpCountForResponse(response: RsvpResponse): Int = when (response) {
        RsvpResponse.YES -> yesCount
        RsvpResponse.MAYBE -> maybeCount
        RsvpResponse.NO -> noCount
        RsvpResponse.NONE -> 0
    }

    fun hasUserRsvp(): Boolean = response != RsvpResponse.NONE

    fun hasAnyRsvp(): Boolean = yesCount + maybeCount + noCount > 0

    val canUserRsvp: Boolean get() = rsvpEnabled && !hasEnded() && !currentInstance.effectiveLocksRsvps

    val canRsvpEntireSeries: Boolean get() = isRecurring && !data.lockRsvpsPerInstance

    /**
     * Only the creator gives RSVPs when RSVPs are locked for everyone else.
     */
    val creatorOnlyRsvp: Boolean get() = currentInstance.effectiveLocksRsvps && creator.isCurrentUser()

    fun handleRsvpClick(handler: SubscriptionHandler, response: RsvpResponse, onSuccess: MNAction, onError: MNConsumer<*>)
    {
        @Suppress("UNCHECKED_CAST")
        User.current().markRsvpStatus(handler, this, response, canRsvpEntireSeries, {
            this.response = response
            MNCallback.safeInvoke(onSuccess)
        }, onError as MNConsumer<com.syrino.android.app.network.CommandError>)
    }

    // endregion

    // region Badge

    /**
     * 10 while the event is live, 20 before it starts, 30 once it ended.
     */
    val eventBadgeType: Int
        get() = when
        {
            isEmpty() -> 0
            isLive() -> 10
            hasEnded() -> 30
            else -> 20
        }

    @JvmOverloads
    fun getEventBadge(@BadgeSize size: Int = BadgeSize.SMALL): BadgeModel? = when (eventBadgeType)
    {
        10 -> BadgeModel.createSimpleBadge(MNString.fromStringRes(R.string.live), MNColor.fromColorRes(R.color.fill_success), MNColor.white, false, size)
        30 -> BadgeModel.createSimpleBadge(MNString.fromStringRes(R.string.event_has_ended), MNColor.fromColorRes(R.color.fill_secondary), MNColor.fromColorRes(R.color.text_secondary), false, size)
        else -> null
    }

    // endregion

    // region Fetching

    fun fetchInstance(handler: SubscriptionHandler, instanceIndex: String, onSuccess: MNAction, onError: MNConsumer<*>)
    {
        @Suppress("UNCHECKED_CAST")
        NetworkPresenter.getEventInstance(handler, id, instanceIndex, { eventData ->
            response = RsvpResponse.NONE
            data = eventData
            MNCallback.safeInvoke(onSuccess)
        }, onError as MNConsumer<com.syrino.android.app.network.CommandError>)
    }

    /**
     * Instance indexes count up through the series, so the neighbours are one below and one above.
     */
    fun fetchPreviousInstance(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<*>)
    {
        val index = instanceIndex.toLongOrNull() ?: return
        fetchInstance(handler, (index - 1).toString(), onSuccess, onError)
    }

    fun fetchNextInstance(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<*>)
    {
        val index = instanceIndex.toLongOrNull() ?: return
        fetchInstance(handler, (index + 1).toString(), onSuccess, onError)
    }

    fun addToCalendar(handler: SubscriptionHandler)
    {
        NetworkPresenter.getEventExportData(handler, id, { export -> AppUtil.launchCalendarToAdd(this, export) }, { })
    }

    // endregion

    companion object
    {
        @JvmField
        val EMPTY = Event(EventData())

        /**
         * Stores whether the user holds a pass, then hands the event on.
         */
        @JvmStatic
        fun onEventPassFetched(
            event: Event,
            onSuccess: MNConsumer<*>,
            onError: MNConsumer<*>,
            handler: SubscriptionHandler,
            passData: EventPassData
        )
        {
            event.hasEventPass = passData.isNotEmpty()
            @Suppress("UNCHECKED_CAST")
            MNCallback.safeInvoke(onSuccess as MNConsumer<Any?>, event)
        }

        /**
         * A missing or unreadable time reads as the epoch, so an empty event counts as ended.
         */
        private fun parseTime(text: String): ZonedDateTime =
            runCatching { ZonedDateTime.parse(text) }.getOrElse { ZonedDateTime.ofInstant(Instant.EPOCH, ZoneId.systemDefault()) }
    }
}
