package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * Message to the members of an event who gave one of the RSVP statuses; an instance index limits
 * it to one occurrence.
 */
class EventMessageBody(
    @SerializedName("rsvp_statuses")
    val rsvpStatuses: List<String>,
    @SerializedName("message")
    val message: String,
    @SerializedName("instance_index")
    val instanceIndex: String? = null)
