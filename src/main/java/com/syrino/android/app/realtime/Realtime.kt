/*
 * Keeps up to three Pusher clients, one per authorization type, created on first use, plus a
 * registry of RealtimeChannel objects keyed by name. register picks the client for a channel's
 * auth type and subscribes according to its subscription type, and unregister undoes that. Each
 * client reports to a listener for its type, which records the latest state and tells that type's
 * channels when a connection returns or is lost. resume starts a 30-second reconnect check,
 * suspend stops it and disconnects, and clearAndStop unregisters everything and drops the clients.
 */
package com.syrino.android.app.realtime

import com.syrino.android.app.realtime.constants.AuthorizationType
import com.syrino.android.app.realtime.constants.PusherSubscriptionType
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.extensions.empty
import com.pusher.client.Pusher
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import timber.log.Timber
import java.net.UnknownHostException
import java.util.Observable
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

object Realtime : Observable()
{
    // region Inner Classes
    private class ConnectionStateListener(private val authType: AuthorizationType) : ConnectionEventListener
    {
        // Starts true so the first CONNECTED after a client is built does not call
        // notifyReconnected.
        private var skipInitialConnect = true

        fun resetInitialConnect()
        {
            skipInitialConnect = true
        }

        override fun onConnectionStateChange(change: ConnectionStateChange)
        {
            Timber.d("Pusher State Change for authorization type '${authType.name}': ${change.previousState} -> ${change.currentState}")

            // All three listeners write this one shared field, so it holds whichever client
            // reported last, not a combined state.
            connectionState = change.currentState

            if (change.currentState == ConnectionState.CONNECTED) // re-registered/reestablish channel after reconnect
            {
                if (skipInitialConnect)
                {
                    skipInitialConnect = false
                    return
                }

                // Only channels of this listener's authType are told; for example, an APPLICATION
                // reconnect leaves USER channels untouched.
                channelMap.values.forEach {
                    if (it.authType == authType)
                        it.notifyReconnected()
                }
            }
            // Else if we lost connection, notify consumers
            else if (change.previousState == ConnectionState.CONNECTED)
            {
                // Any move away from CONNECTED counts, such as CONNECTED -> DISCONNECTING; moves
                // between other states notify nobody.
                channelMap.values.forEach {
                    if (it.authType == authType)
                        it.notifyDisconnected()
                }
            }
        }

        override fun onError(message: String, code: String?, e: Exception?)
        {
            // UnknownHostException is logged without its stack trace, and all other errors are
            // logged with the exception.
            when (e is UnknownHostException)
            {
                true  -> Timber.d("Pusher Connection Error for authorization type '${authType.name}': $message, Code: $code")
                false -> Timber.d(e, "Pusher Connection Error for authorization type '${authType.name}': $message, Code: $code")
            }
        }
    }
    // endregion

    // region Properties
    private var publicPusher             : Pusher? = null
    private var applicationPusher        : Pusher? = null
    private var userPusher               : Pusher? = null
    private var connectionCheckScheduler : ScheduledThreadPoolExecutor? = null

    // last reported connection state of any pusher
    private var connectionState = ConnectionState.CONNECTING

    /**
     * Names are unique across all auth types, so each name can hold only one registered channel.
     */
    private val channelMap = mutableMapOf<String, RealtimeChannel>()

    private val publicListener      = ConnectionStateListener(AuthorizationType.NONE)
    private val applicationListener = ConnectionStateListener(AuthorizationType.APPLICATION)
    private val userListener        = ConnectionStateListener(AuthorizationType.USER)
    // endregion

    // region Creation
    private fun createPusher(type: AuthorizationType): Pusher = when (type)
    {
        // The auth string is read once here, so a later change reaches only clients built after
        // clearAndStop drops these.
        AuthorizationType.APPLICATION -> PusherFactory(AuthUtil.getAppAuth())
        AuthorizationType.USER        -> PusherFactory(AuthUtil.getUserAuth())
        AuthorizationType.NONE        -> PusherFactory(String.empty())
    }.apply {
        when (type)
        {
            // Listeners outlive clients, so the skip flag is reset first; otherwise a rebuilt
            // client's first CONNECTED would count as a reconnect.
            AuthorizationType.APPLICATION -> connect(applicationListener.also { it.resetInitialConnect() }, ConnectionState.ALL)
            AuthorizationType.USER        -> connect(userListener.also { it.resetInitialConnect() }, ConnectionState.ALL)
            AuthorizationType.NONE        -> connect(publicListener.also { it.resetInitialConnect() }, ConnectionState.ALL)
        }
    }
    // endregion

    // region Getters
    private fun getPusher(type: AuthorizationType): Pusher = when (type)
    {
        AuthorizationType.APPLICATION -> applicationPusher ?: createPusher(type).also { applicationPusher = it }
        AuthorizationType.USER        -> userPusher        ?: createPusher(type).also { userPusher        = it }
        AuthorizationType.NONE        -> publicPusher      ?: createPusher(type).also { publicPusher      = it }
    }

    @JvmStatic
    fun getChannel(channelName: String): RealtimeChannel? = channelMap[channelName]

    @JvmStatic
    fun isChannelRegistered(channelName: String) = channelMap.containsKey(channelName)

    // endregion

    // region Lifecycle
    private fun reconnectDisconnectedPushers()
    {
        publicPusher?.apply {
            // Only DISCONNECTED clients are reconnected, while CONNECTING or DISCONNECTING ones
            // are left alone. The listener's skip flag is not reset, so once its first connect has
            // been seen, the return to CONNECTED notifies that type's channels.
            if (connection.state == ConnectionState.DISCONNECTED)
            {
                Timber.d("Reconnecting Public Pusher Listener...")
                connect(publicListener, ConnectionState.ALL)
            }
        }

        applicationPusher?.apply {
            if (connection.state == ConnectionState.DISCONNECTED)
            {
                Timber.d("Reconnecting Application Pusher Listener...")
                connect(applicationListener, ConnectionState.ALL)
            }
        }

        userPusher?.apply {
            if (connection.state == ConnectionState.DISCONNECTED)
            {
                Timber.d("Reconnecting User Pusher Listener...")
                connect(userListener, ConnectionState.ALL)
            }
        }
    }

    @JvmStatic
    fun clearAndStop()
    {
        // clear channels and stop pusher
        Timber.d("Cleaning Channels and Stopping Pusher...")

        // Keys are copied first because unregister removes entries from channelMap during the
        // loop.
        channelMap.keys.toList().forEach { channelName ->
            unregister(channelName)
        }

        // stop connection check scheduler
        Timber.d("Stopping Pusher Connection Check Scheduler...")
        connectionCheckScheduler?.shutdownNow()

        // The pushers are disconnected and dropped here; the next getPusher builds fresh
        // ones through the initial-connect skip. Each old pusher is unbound from its listener
        // first, as the listener is shared with the fresh one and its disconnect must not be
        // reported as the new connection's state.
        applicationPusher?.apply { connection.unbind(ConnectionState.ALL, applicationListener); disconnect() }
        userPusher?.apply { connection.unbind(ConnectionState.ALL, userListener); disconnect() }
        publicPusher?.apply { connection.unbind(ConnectionState.ALL, publicListener); disconnect() }
        applicationPusher = null
        userPusher        = null
        publicPusher      = null
    }

    @JvmStatic
    fun resume()
    {
        // reconnect if necessary
        Timber.d("Resuming Pusher...")
        reconnectDisconnectedPushers()

        // restart connection check scheduler
        Timber.d("Starting Pusher Connection Check Scheduler...")

        // The old scheduler is shut down first so that repeated resume calls do not stack checks.
        connectionCheckScheduler?.shutdownNow()
        connectionCheckScheduler = ScheduledThreadPoolExecutor(1).apply {
            // A zero delay runs one check at once, then another 30 seconds after each check ends.
            scheduleWithFixedDelay({ reconnectDisconnectedPushers() }, 0, 30, TimeUnit.SECONDS)
        }
    }

    @JvmStatic
    fun suspend()
    {
        // disconnect and stop connection check scheduler
        Timber.d("Suspending Pusher...")

        Timber.d("Stopping Pusher Connection Check Scheduler...")
        // The check is stopped before disconnecting so it cannot bring the clients back up; resume
        // restarts it.
        connectionCheckScheduler?.shutdownNow()

        // Unlike clearAndStop, this keeps the clients and the channel registry, so resume
        // reconnects the same clients.
        publicPusher?.disconnect()
        applicationPusher?.disconnect()
        userPusher?.disconnect()
    }
    // endregion

    // region Registration
    @JvmStatic
    fun register(channel: RealtimeChannel)
    {
        // A second channel with a name already in use is ignored, and the first one stays
        // registered.
        if (channelMap.containsKey(channel.channelName))
        {
            Timber.w("Duplicate Registration: ${channel.channelName}")
            return
        }

        // This may create and connect the client, which stays even if the subscription below
        // fails.
        val pusher = getPusher(channel.authType)

        try
        {
            when (channel.subscriptionType)
            {
                PusherSubscriptionType.PUBLIC ->
                {
                    Timber.d("Registering PUBLIC Channel: ${channel.channelName}")
                    // The channel acts as its own event listener for the events in eventNames, and
                    // it gets back the Pusher channel object.
                    channel.attachChannelInstance(pusher.subscribe(channel.channelName, channel, *channel.eventNames))
                }

                PusherSubscriptionType.PRIVATE ->
                {
                    Timber.d("Registering PRIVATE Channel: ${channel.channelName}")
                    channel.attachChannelInstance(pusher.subscribePrivate(channel.channelName, channel, *channel.eventNames))
                }

                PusherSubscriptionType.PRESENCE ->
                {
                    Timber.d("Registering PRESENCE Channel: ${channel.channelName}")
                    channel.attachChannelInstance(pusher.subscribePresence(channel.channelName, channel, *channel.eventNames))
                }

                else -> {}
            }

            // This is reached only when no subscribe call threw, so a failed name stays free to
            // try again; any other subscriptionType is stored without subscribing.
            channelMap[channel.channelName] = channel // add channel to map
        }
        catch (e: IllegalArgumentException)
        {
            // Only IllegalArgumentException is caught here; other exception types reach the
            // caller.
            Timber.e(e, "Registering Failed! Channel: ${channel.channelName}")
        }
    }

    @JvmStatic
    fun unregister(channelName: String): Boolean
    {
        Timber.d("Unregistering Channel: $channelName")

        // return false if channel isn't registered
        if (!channelMap.containsKey(channelName))
        {
            Timber.w("...channel ($channelName) was not registered!")
            return false
        }

        // unsubscribe channel
        val channel = channelMap[channelName]
        // The channel's own authType picks the client to unsubscribe from.
        channel?.let {
            val pusher  = getPusher(it.authType)
            pusher.unsubscribe(it.channelName)
        }

        // remove from existing registry
        channelMap.remove(channelName)
        // True means a registered name was unsubscribed and removed.
        return true
    }
    // endregion
}
