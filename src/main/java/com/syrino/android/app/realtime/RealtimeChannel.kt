/*
 * Wraps one Pusher channel subscription. It keeps, per event name, the RealtimeEvent listeners
 * that asked for it, plus PresenceEvent listeners on presence channels, and passes incoming Pusher
 * callbacks on to them. Instances come only from the companion factories, which fix the
 * subscription type, name and authorization type. The client Channel is attached later through
 * attachChannelInstance. From then on, registering a listener binds this object to each of its
 * event names, and removing the last listener for a name unbinds it.
 */
package com.syrino.android.app.realtime

import androidx.annotation.VisibleForTesting
import com.syrino.android.app.realtime.constants.AuthorizationType
import com.syrino.android.app.realtime.constants.AuthorizationType.APPLICATION
import com.syrino.android.app.realtime.constants.AuthorizationType.NONE
import com.syrino.android.app.realtime.constants.AuthorizationType.USER
import com.syrino.android.app.realtime.constants.PusherSubscriptionType
import com.syrino.android.app.realtime.constants.PusherSubscriptionType.PRESENCE
import com.syrino.android.app.realtime.constants.PusherSubscriptionType.PRIVATE
import com.syrino.android.app.realtime.constants.PusherSubscriptionType.PUBLIC
import com.syrino.android.app.realtime.events.PresenceEvent
import com.syrino.android.extensions.iff
import com.pusher.client.channel.Channel
import com.pusher.client.channel.PresenceChannel
import com.pusher.client.channel.PresenceChannelEventListener
import com.pusher.client.channel.PrivateChannel
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.User
import timber.log.Timber

class RealtimeChannel private constructor(
    val subscriptionType: PusherSubscriptionType
) : PrivateChannelEventListener, PresenceChannelEventListener {

    /**
     * Stays null until attachChannelInstance runs. While it is null, binding, unbinding, presence
     * seeding and triggering are all skipped.
     */
    private var channelInstance: Channel? = null
    var channelName = ""
        private set
    var authType = AuthorizationType.NONE
        private set

    /**
     * A listener that names several events sits in several lists. Insertion order keeps eventNames
     * in first-registration order.
     */
    private val eventListeners: LinkedHashMap<String, MutableList<RealtimeEvent>> = linkedMapOf()
    private val presenceListeners: MutableList<PresenceEvent> = mutableListOf()

    /**
     * Listeners are deduplicated across the lists, so one registered under two names is notified
     * once; toSet keeps first-seen order.
     */
    private fun allEvents() = eventListeners.values.flatten().toSet().toList()

    fun attachChannelInstance(channel: Channel) {
        this.channelInstance = channel
    }

    val eventNames: Array<String> get() {
        return eventListeners.keys.toTypedArray()
    }

    val hasEvents get() = eventListeners.isNotEmpty()

    fun notifyDisconnected() {
        allEvents().forEach {
            it.onDisconnected()
        }
    }

    fun notifyReconnected() {
        allEvents().forEach {
            it.onReconnected()
        }
    }

    override fun onAuthenticationFailure(message: String?, exception: Exception?) {
        Timber.v("Pusher Authentication Failure: $message; Exception: $exception")
    }

    override fun onEvent(event: PusherEvent?) {
        event?.run {
            val logMessage =
                "PUSHER EVENT: Channel: ${channelName}, Event: ${eventName}, Data: $data"
            // The mute flag lives in the companion, so it covers every channel. Muted events are
            // still logged with an IGNORED prefix but reach no listener.
            if (pusherMuted) {
                Timber.d("IGNORED $logMessage")
            } else {
                Timber.d(logMessage)
                // Events whose name has no entry are dropped. Each listener gets the raw name and
                // data string and parses them itself.
                eventListeners[eventName]?.forEach {
                    it.parseAndProcess(eventName, data)
                }
            }
        } ?: Timber.w("Pusher Event was null (???)")
    }

    override fun onSubscriptionSucceeded(channelName: String?) {
        Timber.v("Pusher Subscription Succeeded. Channel: $channelName")
    }

    override fun onUsersInformationReceived(channelName: String?, users: MutableSet<User>?) {
        users?.apply {
            // Only presence listeners whose channelName matches the reported channel are notified,
            // and each user in the set is passed to each of them with true.
            val channelPresence = presenceListeners.filter { presence ->
                presence.channelName == channelName
            }
            forEach { user ->
                channelPresence.forEach { presence ->
                    presence.parseAndProcess(true, user)
                }
            }
        }
        Timber.d("Pusher User Information Received: Channel: $channelName; Users: $users")
    }

    /**
     * The listener is added under every name in its events array. Registering the same listener
     * twice adds it twice, so it is called twice per event until it is unregistered twice.
     */
    fun registerEventListener(event: RealtimeEvent) {
        event.events.forEach { eventName ->
            if (!eventListeners.containsKey(eventName)) {
                eventListeners[eventName] = mutableListOf()
            }

            eventListeners[eventName]?.add(event)

            // With no instance attached, the name is only recorded in the map.
            channelInstance?.bind(eventName, this)
        }
    }

    fun registerPresenceListener(event: PresenceEvent) {
        // Only PRESENCE channels accept presence listeners; other types log a warning and keep
        // nothing.
        if (subscriptionType != PRESENCE) {
            Timber.w("Attempted to register a presence listener in a non-presence type channel!")
            return
        }

        // If a presence instance is already attached, the new listener is seeded at once with its
        // current users. Otherwise it hears about users only through the later callbacks.
        presenceListeners.add(event)
        (channelInstance as? PresenceChannel)?.let { presence ->
            event.initialize(presence.users)
        }
    }

    fun triggerEvent(
        trigger: RealtimeTrigger
    ) {
        try {
            // Only private and presence instances are triggered, so a public or unattached
            // instance makes this a no-op.
            if (channelInstance is PrivateChannel) {
                (channelInstance as PrivateChannel).trigger(
                    trigger.eventName,
                    trigger.serializePayload()
                )
            } else if (channelInstance is PresenceChannel) {
                (channelInstance as PresenceChannel).trigger(
                    trigger.eventName,
                    trigger.serializePayload()
                )
            }
        } catch (e: IllegalStateException) {
            // Failures to trigger are ignored
        }
    }


    /**
     * Drops every event listener, which makes hasEvents false, then passes the name to
     * Realtime.unregister. Presence listeners are kept.
     */
    fun unregisterChannel() {
        eventListeners.clear()
        Realtime.unregister(channelName)
    }

    fun unregisterEventListener(event: RealtimeEvent) {
        event.events.forEach { eventName ->
            eventListeners[eventName]?.let { eventListener ->
                eventListener.remove(event)

                // Example: a listener for "a" and "b" shares "a" with another listener. Removing
                // it unbinds and drops only "b", whose list became empty.
                if (eventListener.isEmpty()) {
                    channelInstance?.unbind(eventName, this)
                    eventListeners.remove(eventName)
                }
            }
        }
    }

    fun unregisterPresenceListener(event: PresenceEvent) {
        presenceListeners.remove(event)
    }

    override fun userSubscribed(channelName: String?, user: User?) {
        // Presence listeners for this channel are reported the user as joined (true);
        // userUnsubscribed below does the same with false.
        val channelPresence = presenceListeners.filter { presence ->
            presence.channelName == channelName
        }
        user?.apply {
            Timber.d("Pusher User Subscribed: Channel: $channelName; User: $this")
            channelPresence.forEach {
                it.parseAndProcess(true, this)
            }
        }
    }

    override fun userUnsubscribed(channelName: String?, user: User?) {
        val channelPresence = presenceListeners.filter { presence ->
            presence.channelName == channelName
        }
        user?.apply {
            Timber.d("Pusher User Unsubscribed: Channel: $channelName; User: $this")
            channelPresence.forEach {
                it.parseAndProcess(false, this)
            }
        }
    }

    companion object {
        @VisibleForTesting
        var pusherMuted = false
            set(value) {
                // Returning early on an unchanged value limits the log lines to real transitions.
                if (field == value) {
                    return
                }

                if (value) {
                    Timber.d("PUSHER IS NOW MUTED")
                } else {
                    Timber.d("PUSHER IS NOW UNMUTED")
                }

                field = value
            }

        @JvmStatic
        @JvmOverloads
        fun createPrivate(
            channelName: String,
            userAuth: Boolean = true
        ): RealtimeChannel {
            val subType = PRIVATE
            // The authorization type comes from userAuth through iff, with USER and APPLICATION as
            // the choices. Only the subscription type differs from createPresence.
            val authType = (userAuth).iff(USER, APPLICATION)

            // Name and authorization type are set inside apply because their setters are private
            // and the constructor takes only the subscription type.
            return RealtimeChannel(subType).apply {
                this.channelName = channelName
                this.authType = authType
            }
        }

        @JvmStatic
        @JvmOverloads
        fun createPresence(
            channelName: String,
            userAuth: Boolean = true
        ): RealtimeChannel {
            val subType = PRESENCE
            val authType = (userAuth).iff(USER, APPLICATION)

            return RealtimeChannel(subType).apply {
                this.channelName = channelName
                this.authType = authType
            }
        }

        @JvmStatic
        fun createPublic(
            channelName: String
        ): RealtimeChannel {
            val subType = PUBLIC
            // Public channels take no auth flag and always carry NONE.
            val authType = NONE

            return RealtimeChannel(subType).apply {
                this.channelName = channelName
                this.authType = authType
            }
        }
    }
}
