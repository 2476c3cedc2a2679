/*
 * Link, link type, external id and password for an event held outside the app. It is empty
 * whenever the link is blank, even if an id or password came through.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

class EventPassData : JsonData()
{
    @SerializedName("external_event_link")
    @JvmField
    var externalEventLink: String = ""
    @SerializedName("external_event_link_type")
    @JvmField
    var externalEventLinkType: String = ""
    @SerializedName("external_event_id")
    @JvmField
    var externalEventId: String = ""
    @SerializedName("external_event_link_password")
    @JvmField
    var externalEventPassword: String = ""
    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()


    override fun isEmpty(): Boolean =
        externalEventLink.isBlank()
}
