/*
 * One occurrence of an event, with its RSVP counts, lock flag, next and previous flags and start
 * and end strings mapped from JSON. The class is open, so other types can extend it.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

open class EventInstanceThinData : JsonData()
{
    @SerializedName("effective_lock_rsvps")
    @JvmField
    var effectiveLocksRsvps: Boolean = false
    @SerializedName("has_next")
    @JvmField
    var hasNext: Boolean = false
    @SerializedName("has_previous")
    @JvmField
    var hasPrevious: Boolean = false
    @SerializedName("rsvp_maybe_count")
    @JvmField
    var rsvpMaybeCount: Int = 0
    @SerializedName("rsvp_no_count")
    @JvmField
    var rsvpNoCount: Int = 0
    @SerializedName("rsvp_yes_count")
    @JvmField
    var rsvpYesCount: Int = 0
    @SerializedName("id")
    @JvmField
    var id: String = ""
    /**
     * Index is a string, so an instance with id "a1" and index "" still counts as empty.
     */
    @SerializedName("index")
    @JvmField
    var index: String = ""
    @SerializedName("starts_at")
    @JvmField
    var startsAt: String = ""
    @SerializedName("ends_at")
    @JvmField
    var endsAt: String = ""
    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()


    /**
     * Empty unless both id and index are non-blank.
     */
    override fun isEmpty(): Boolean =
        id.isBlank() || index.isBlank()
}
