/*
 * Holds the Gson-annotated body of an analytics event: a named event with nested properties, plus
 * a top-level visitor_id. Both constructors fill the same tree of Event, Properties and
 * PropertiesObject. The first describes one action on an object, with an optional target, channel,
 * space ids and user id. The second carries a batch of impression ids, placed under post_ids or
 * advertisement_ids according to the card type.
 */
package com.syrino.android.app.analytics.json.body

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

@StabilityInferred(parameters = 0)
class EventLogBody {
    /**
     * JvmOverloads gives Java callers overloads that drop trailing defaulted parameters in order,
     * so eventName is the only argument they must pass.
     */
    @JvmOverloads
    constructor(eventName: String,
                action: String? = null,
                objectType: String? = null,
                objectId: String? = null,
                targetType: String? = null,
                targetId: String? = null,
                channel: String? = null,
                visitorId: String? = null,
                owningNetworkId: Long? = null,
                contextSpaceId: Long? = null,
                userId: Long? = null) {
        // Event, Properties and PropertiesObject are inner classes, so they can only be created
        // from a body instance such as this one.
        this.event = Event()
        this.event?.name = eventName
        val properties = Properties()
        properties.action = action

        // The object id, object type, target, and channel all go into the nested "object" JSON
        // object, not directly into properties.
        val propertiesObject = PropertiesObject()
        propertiesObject.id = objectId
        propertiesObject.type = objectType
        propertiesObject.targetType = targetType
        propertiesObject.targetId = targetId
        propertiesObject.channel = channel
        properties.propertiesObject = propertiesObject

        // owningNetworkId is written under the JSON key "space_id", so the parameter name and the
        // key differ.
        properties.owningSpaceId = owningNetworkId
        properties.contextSpaceId = contextSpaceId
        properties.userId = userId
        this.event?.properties = properties
        this.visitorId = visitorId
    }

    /**
     * In the impression form, eventName may be null. Only the object type is set inside "object",
     * while its id, target and channel stay null.
     */
    constructor(eventName: String?,
                action: String?,
                objectType: String?,
                cardType: CardType,
                impressionsList: ArrayList<*>,
                visitorId: String?) {
        this.event = Event()
        this.event?.name = eventName

        val properties = Properties()
        properties.action = action

        val propertiesObject = PropertiesObject()
        propertiesObject.type = objectType
        properties.propertiesObject = propertiesObject

        // For example, POST with the list [12, 34] stores that same list as post_ids and leaves
        // advertisement_ids null. ADVERTISEMENT stores it under advertisement_ids instead.
        if (cardType == CardType.POST) {
            properties.postIds = impressionsList as ArrayList<Long>
        } else if (cardType == CardType.ADVERTISEMENT) {
            properties.advertisementIds = impressionsList as ArrayList<String>
        }
        this.event?.properties = properties

        this.visitorId = visitorId
    }

    enum class CardType(val value: Int) {
        POST(0),
        ADVERTISEMENT(1)
    }

    @SerializedName("event")
    var event: Event? = null

    /**
     * The visitor id sits at the top level beside "event", not inside properties.
     */
    @SerializedName("visitor_id")
    var visitorId: String? = null

    inner class Event {
        @SerializedName("name")
        var name: String? = null

        @SerializedName("properties")
        var properties: Properties? = null
    }

    inner class Properties {

        @SerializedName("action")
        var action: String? = null

        /**
         * Neither constructor sets the three session fields, so they stay null unless a caller
         * assigns them.
         */
        @SerializedName("session_start")
        var sessionStart: String? = null

        @SerializedName("session_length")
        var sessionLength: Long? = null

        @SerializedName("session_end")
        var sessionEnd: String? = null

        @SerializedName("object")
        var propertiesObject: PropertiesObject? = null

        @SerializedName("space_id")
        var owningSpaceId: Long? = null

        @SerializedName("user_id")
        var userId: Long? = null

        @SerializedName("context_space_id")
        var contextSpaceId: Long? = null

        /**
         * The impression constructor fills at most one of post_ids and advertisement_ids,
         * depending on the card type.
         */
        @SerializedName("post_ids")
        var postIds: ArrayList<Long>? = null

        @SerializedName("advertisement_ids")
        var advertisementIds: ArrayList<String>? = null
    }

    inner class PropertiesObject {
        @SerializedName("id")
        var id: String? = null

        @SerializedName("type")
        var type: String? = null

        @SerializedName("target_id")
        var targetId: String? = null

        @SerializedName("target_type")
        var targetType: String? = null

        @SerializedName("channel")
        var channel: String? = null
    }
}
