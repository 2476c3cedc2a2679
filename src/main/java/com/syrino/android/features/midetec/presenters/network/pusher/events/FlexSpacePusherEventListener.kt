/*
 * Handles realtime events for flex spaces by decoding each JSON payload into its data class and
 * applying it to the user's flex-space flags, the Network's collections and the SpaceRepository,
 * then announcing the outcome on the event bus. The events handled are space updates and
 * deletions, user joins and leaves, moves between collections, and reordering of feature tabs.
 * Some branches start a refresh or fetch and send their bus event only from its success callback,
 * launched in scope. The failure callbacks are empty, so a failed reload announces nothing. Join
 * and leave events are acted on only when they concern this listener's user.
 */
package com.syrino.android.features.midetec.presenters.network.pusher.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.data.SpaceDeletedData
import com.syrino.android.app.realtime.data.SpaceUpdatedData
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.midetec.api.OwnableSpaceFeaturesReorganizedEvent
import com.syrino.android.features.midetec.api.SpaceDeletedEvent
import com.syrino.android.features.midetec.api.SpaceUpdatedEvent
import com.syrino.android.features.midetec.api.UserJoinedSpaceEvent
import com.syrino.android.features.midetec.api.UserLeftSpaceEvent
import com.syrino.android.features.midetec.data.pusher.FlexSpaceFeaturesReorderedData
import com.syrino.android.features.midetec.data.pusher.FlexSpaceMovedData
import com.syrino.android.features.midetec.data.pusher.UserJoinedSpaceEventData
import com.syrino.android.features.midetec.data.pusher.UserLeftSpaceEventData
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FlexSpacePusherEventListener(
    internal val eventBus: Message.Bus<Event>,
    internal val scope: CoroutineScope,
    internal val network: Network,
    private val repository: SpaceRepository<FlexSpace>,
    internal val user: User
) : RealtimeEvent() {

    // Requests are tied to the main activity's lifecycle
    private val subscriptionHandler: SubscriptionHandler
        get() = MBApplication.mainActivity

    /**
     * Each name here has a matching branch in parseAndProcess, whose when has no else, so a name
     * added here without a branch is silently ignored.
     */
    override fun getEvents(): Array<String> =
        arrayOf(
            "update_space_collection",
            "reorder_navigation_tabs",
            "updated",
            "deleted",
            "user_join",
            "user_leave"
        )

    /**
     * A payload that deserializeInto cannot turn into its data class yields null, and the ?.let or
     * ?.run skips the whole branch.
     */
    override fun parseAndProcess(eventName: String, json: String) {
        when (eventName) {
            "updated" -> {
                json.deserializeInto(SpaceUpdatedData::class.java)?.let {
                    // A space counts as known if the repository holds a valid entry or the
                    // network's collections list it, so updates for spaces unknown on both sides
                    // are dropped.
                    val spaceExists = repository[it.spaceId].isValid
                            || network.hasFlexSpaceInCollections(it.spaceId)
                    if (it.spaceType == "FlexSpace" && spaceExists) {
                        // On success the refreshed space is sent as SpaceUpdatedEvent inside a new
                        // coroutine, since the callback itself is not suspending.
                        repository.refresh(
                            MBApplication.mainActivity,
                            it.spaceId,
                            { space -> scope.launch { eventBus.send(SpaceUpdatedEvent(space)) } },
                            { }
                        )
                    }
                }
            }
            "user_join" -> {
                json.deserializeInto(UserJoinedSpaceEventData::class.java)?.let { data ->
                    if (user.id != data.userId) {
                        // let is inline, so this return leaves parseAndProcess entirely rather
                        // than only the lambda.
                        return
                    }
                    if (data.spacetype != "FlexSpace") {
                        return
                    }

                    // The flags are set on User.current(), and the lambda parameter shadows the
                    // constructor's user within this block.
                    User.current().let { user ->
                        if (data.membership.role == "host") {
                            user.toggleFlexSpaceHost(data.spaceId, true)
                        }
                        // A "host" role sets host, moderator and member, a "moderator" role sets
                        // moderator and member, and any other role sets only member.
                        if (data.membership.role.isEqualAny("host", "moderator")) {
                            user.toggleFlexSpaceModerator(data.spaceId, true)
                        }
                        user.toggleFlexSpaceMember(data.spaceId, true)
                    }

                    // For a space the repository has no valid entry for, the collections are
                    // fetched first, and the join is announced only after that succeeds.
                    if (repository[data.spaceId].isNotValid()) {
                        // Unknown space: reload the collections before announcing the join
                        scope.launch {
                            network.fetchFlexSpaceCollections(
                                subscriptionHandler,
                                { scope.launch { eventBus.send(UserJoinedSpaceEvent(data.spaceId)) } },
                                { }
                            )
                        }
                    } else {
                        // For a known space this uses FlexSpace.refresh, not repository.refresh,
                        // and announces a SpaceUpdatedEvent instead of a join.
                        FlexSpace.refresh(
                            MBApplication.mainActivity,
                            data.spaceId,
                            { space -> scope.launch { eventBus.send(SpaceUpdatedEvent(space)) } },
                            { }
                        )
                    }
                }
            }
            "deleted" -> {
                // run makes spaceId, collectionId and collectionSpaceCount refer to the decoded
                // payload's fields.
                json.deserializeInto(SpaceDeletedData::class.java)?.run {
                    if (spaceType == "FlexSpace") {
                        user.toggleFlexSpaceMember(spaceId, false)
                        user.toggleFlexSpaceModerator(spaceId, false)
                        user.toggleFlexSpaceHost(spaceId, false)

                        // The flags are cleared first, then the space is removed from the
                        // network's collections and the repository, and only then is the deletion
                        // announced.
                        network.removeFlexSpace(spaceId, collectionId, collectionSpaceCount)
                        repository.remove(spaceId)
                        eventBus.send(SpaceDeletedEvent(spaceId), scope)
                    }
                }
            }
            "user_leave" -> {
                json.deserializeInto(UserLeftSpaceEventData::class.java)?.let {
                    if (user.id != it.userId) {
                        return
                    }
                    if (it.spacetype != "FlexSpace") {
                        return
                    }

                    // The same three flags are cleared here as in the deleted branch, while the
                    // network removal is called with the space id alone.
                    user.toggleFlexSpaceMember(it.spaceId, false)
                    user.toggleFlexSpaceModerator(it.spaceId, false)
                    user.toggleFlexSpaceHost(it.spaceId, false)

                    network.removeFlexSpace(it.spaceId)
                    scope.launch { eventBus.send(UserLeftSpaceEvent(it.spaceId)) }
                }
            }
            "update_space_collection" -> {
                // This branch does not check the space type, and the network's collections are
                // updated even when the repository has no valid entry for the space.
                json.deserializeInto(FlexSpaceMovedData::class.java)?.let { data ->
                    network.updateFlexSpaceCollection(data)

                    repository[data.spaceId].takeIf { it.isValid }?.let { space ->
                        space.updateCollection(data.newCollectionId)
                    }
                }
            }
            "reorder_navigation_tabs" -> {
                // spaceType chooses the target: a valid cached FlexSpace, or the Network itself.
                // Any other type is ignored.
                json.deserializeInto(FlexSpaceFeaturesReorderedData::class.java)?.let { data ->
                    if (data.spaceType == "FlexSpace") {
                        // No event is sent when the cached space is not valid.
                        repository[data.spaceId].takeIf { it.isValid }?.let { space ->
                            space.reorderFeatureTabs(data)
                            eventBus.send(OwnableSpaceFeaturesReorganizedEvent(space), scope)
                        }
                    } else if (data.spaceType == "Network") {
                        network.reorderFeatureTabs(data)

                        eventBus.send(OwnableSpaceFeaturesReorganizedEvent(network), scope)
                    }
                }
            }
        }
    }
}
