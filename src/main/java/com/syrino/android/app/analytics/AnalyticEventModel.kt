/*
 * Subclasses supply the action, event name, object and optional target, and callers attach ids
 * with the with* methods before calling logEvent. logEvent packs everything into an EventLogBody
 * and sends it through NetworkPresenter. Any id that no with* call has set goes out as null.
 */
package com.syrino.android.app.analytics

import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User

/**
 * An analytics event sent to the event log; the with* calls attach the ids that identify who sent it.
 */
abstract class AnalyticEventModel {
    abstract val action: Action
    abstract val eventName: String
    abstract val objectId: String
    abstract val objectType: ObjectType?
    open val targetType: ObjectType? get() = null
    open val targetId: String? get() = null

    /**
     * Only the two visitor methods set this; each overwrites it, so the last call wins.
     */
    private var visitorId: String? = null
    private var owningNetworkId: Long? = null
    private var userId: Long? = null

    /**
     * The three space-id setters share owningNetworkId, so whichever runs last decides it.
     */
    fun withCurrentNetworkSpaceId() {
        owningNetworkId = Network.current().id
    }

    fun withSpaceId(spaceId: Long) {
        owningNetworkId = spaceId
    }

    fun withIntermediateNetworkSpaceId() {
        owningNetworkId = Network.intermediate(true).id
    }

    fun withCurrentUserId() {
        userId = User.current().id
    }

    fun withUuidOnlyVisitorId() {
        visitorId = Config.getUuid()
    }

    fun withUuidAndIntermediateNetworkVisitorId() {
        // For example, uuid "abc" and intermediate network id 42 give "abc-42".
        visitorId = String.format("%s-%s", Config.getUuid(), Network.intermediate(true).id)
    }

    open fun logEvent() {
        // A null objectType or targetType sends a null type in its place.
        val body = EventLogBody(eventName, action.action, objectType?.type, objectId,
            targetType?.type, targetId, null, visitorId, owningNetworkId, null, userId)
        NetworkPresenter.sendEventLog(null, body, null, null)
    }
}
