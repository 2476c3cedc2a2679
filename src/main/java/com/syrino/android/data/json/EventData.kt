/*
 * Extends a post with event settings, time zone, links and instance data, all mapped from JSON
 * with false, blank or empty defaults. createFromInstance turns an EventInstanceData back into its
 * event by pointing that event at the instance. clone only delegates to the inherited copy.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

class EventData : PostData()
{
    @SerializedName("has_external_event_link")
    @JvmField
    var hasExternalEventLink: Boolean = false
    @SerializedName("hidden_from_feed")
    @JvmField
    var hiddenFromFeed: Boolean = false
    @SerializedName("is_recurring")
    @JvmField
    var isRecurring: Boolean = false
    @SerializedName("lock_rsvps_per_instance")
    @JvmField
    var lockRsvpsPerInstance: Boolean = false
    @SerializedName("restricted_event")
    @JvmField
    var restrictedEvent: Boolean = false
    @SerializedName("rsvp_enabled")
    @JvmField
    var rsvpEnabled: Boolean = false
    //Properties
    @SerializedName("event_type")
    @JvmField
    var eventType = ""
    @SerializedName("time_zone")
    @JvmField
    var timeZone = ""
    /**
     * The JSON key is live_chat_link even though the field is named textChatLink.
     */
    @Deprecated("This property will disappear soon, it should ONLY be used in MideTec-OFF Networks.")
    @SerializedName("live_chat_link")
    @JvmField
    var textChatLink = ""
    @SerializedName("calendar_link")
    @JvmField
    var calendarLink = ""
    @SerializedName("external_event_link_type")
    @JvmField
    var externalEventLinkType = ""
    /**
     * Starts as a new EventInstanceThinData rather than null, and its blank id and index make it
     * empty until JSON fills it.
     */
    @SerializedName("event_instance")
    @JvmField
    var eventInstance = EventInstanceThinData()
    @SerializedName("upcoming_event_instances")
    @JvmField
    var upcomingEventInstances: List<EventInstanceThinData> = emptyList()
    @SerializedName("recurrence_rule_texts")
    @JvmField
    var recurrenceRuleTexts: List<EventRecurrenceRuleData> = emptyList()

    @Throws(CloneNotSupportedException::class)
    override fun clone() : Any
    {
        return super.clone()
    }

    companion object
    {
        @JvmStatic
        fun createFromInstance(instanceData: EventInstanceData) : EventData
        {
            // Changes and returns instanceData.event itself, not a copy. The assignment compiles,
            // so EventInstanceData must be a subtype of EventInstanceThinData.
            return instanceData.event.apply { eventInstance = instanceData }
        }
    }
}
