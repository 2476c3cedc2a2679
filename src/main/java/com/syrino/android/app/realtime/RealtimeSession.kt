/*
 * Tracks the channels this session creates in a map keyed by name. Each channel is built through a
 * RealtimeChannel factory, given its listeners and then passed to Realtime.register.
 * registerSessionChannels sets up the current user's private channel and the current network's
 * private and presence channels in one pass. unregisterSessionChannels tears them down and empties
 * the map. The private-listener methods add or remove single listeners on a named channel and can
 * create or drop that channel.
 */
package com.syrino.android.app.realtime

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.events.ActivityOnPostRealtimeEvent
import com.syrino.android.app.realtime.events.FeedActivityEvent
import com.syrino.android.app.realtime.events.PostActivityEvent
import com.syrino.android.app.realtime.events.PresenceEvent
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.app.realtime.events.VideoThumbnailActivityEvent
import com.syrino.android.app.realtime.events.VideoUploadActivityEvent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.realtime.PrivateChatToggleEvent
import com.syrino.android.features.course.realtime.TocProgressResetActivityEvent
import com.syrino.android.features.midetec.presenters.network.pusher.events.FlexSpaceCollectionPusherEventListener
import com.syrino.android.features.midetec.presenters.network.pusher.events.FlexSpacePusherEventListener
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener
import com.syrino.android.features.live.realtime.GlobalLiveActivityEvent
import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener
import com.syrino.android.features.quiz.realtime.QuizQuestionsUpdatedEventListener
import com.syrino.android.features.welcomechecklist.presenters.network.pusher.events.WelcomeChecklistActivityEvent
import timber.log.Timber

object RealtimeSession {
    /**
     * Holds only channels created here; channels registered with Realtime by other code are never
     * reached through these lookups.
     */
    private val sessionChannels = linkedMapOf<String, RealtimeChannel>()

    @JvmStatic
    fun registerPrivateEventListener(
        channelName: String, 
        event: RealtimeEvent,
        addChannel: Boolean = true,
        userAuth: Boolean = true
    ) {
        // A channel is created only when Realtime lacks the name and addChannel is true. Otherwise
        // the listener is added only if this map already holds the name.
        if (!Realtime.isChannelRegistered(channelName) && addChannel) {
            RealtimeChannel.createPrivate(
                channelName = channelName,
                userAuth = userAuth
            ).let { newChannel ->
                sessionChannels[channelName] = newChannel
                // Realtime gets the channel before the listener below is added, so its listener
                // map is still empty at that moment.
                Realtime.register(newChannel)
            }
        }

        sessionChannels[channelName]?.registerEventListener(event)
    }

    @JvmStatic
    fun registerSessionChannels() {
        Timber.d("Registering Session-Global Channels...")

        // Any entry makes this return early, including one added earlier by
        // registerPrivateEventListener.
        if (sessionChannels.isNotEmpty()) {
            Timber.w("Session channels being registered multiple times!")
            return
        }

        // Uses the default userAuth, and all four listeners are attached before Realtime.register
        // sees the channel.
        RealtimeChannel.createPrivate(User.current().channelName).let { userChannel ->
            Timber.d("Registering User Channel Event Listener...")

            sessionChannels[userChannel.channelName] = userChannel

            userChannel.registerEventListener(UserActivityEvent(MBApplication.eventBus, MBApplication.scope, IndicatorsRepository))
            userChannel.registerEventListener(TocProgressResetActivityEvent(MBApplication.eventBus, MBApplication.scope))
            userChannel.registerEventListener(VideoThumbnailActivityEvent())
            userChannel.registerEventListener(WelcomeChecklistActivityEvent())

            Realtime.register(userChannel)
        }

        // with makes FlexSpace the receiver. The let lambdas do not rebind this, so the this
        // passed to the two FlexSpace listeners refers to it.
        with(FlexSpace) {
            Network.current().let { network ->
                RealtimeChannel.createPrivate(network.channelName).let { networkChannel ->
                    Timber.d("Registering Network Channel Event Listener...")

                    sessionChannels[networkChannel.channelName] = networkChannel

                    networkChannel.registerEventListener(FeedActivityEvent())
                    networkChannel.registerEventListener(PostActivityEvent(MBApplication.eventBus, MBApplication.scope))
                    networkChannel.registerEventListener(ActivityOnPostRealtimeEvent(MBApplication.eventBus, MBApplication.scope))
                    networkChannel.registerEventListener(VideoUploadActivityEvent())
                    networkChannel.registerEventListener(PrivateChatToggleEvent(MBApplication.eventBus, MBApplication.scope, network, User.current()))
                    networkChannel.registerEventListener(NetworkPusherEventListener(MBApplication.eventBus, MBApplication.scope, network))
                    // Checked once, at registration time.
                    if (AppUtil.hasChimeAvailable()) {
                        networkChannel.registerEventListener(GlobalLiveActivityEvent())
                    }
                    networkChannel.registerEventListener(FlexSpaceCollectionPusherEventListener(MBApplication.eventBus, MBApplication.scope, network, this))
                    networkChannel.registerEventListener(FlexSpacePusherEventListener(MBApplication.eventBus, MBApplication.scope, network, this, User.current()))
                    networkChannel.registerEventListener(CoursesPusherEventListener(MBApplication.eventBus, MBApplication.scope, IndicatorsRepository))
                    networkChannel.registerEventListener(QuizQuestionsUpdatedEventListener(MBApplication.eventBus, MBApplication.scope))

                    Realtime.register(networkChannel)
                }

                // Gets no RealtimeEvent listeners, only one PresenceEvent keyed to this channel's
                // own name, which is the name the presence callbacks filter on.
                RealtimeChannel.createPresence(network.presenceChannelName).let { presenceChannel ->
                    Timber.d("Registering Presence Channel Event Listener...")

                    sessionChannels[presenceChannel.channelName] = presenceChannel

                    presenceChannel.registerPresenceListener(PresenceEvent(presenceChannel.channelName))

                    Realtime.register(presenceChannel)
                }
            }
        }
    }

    @JvmStatic
    fun unregisterPrivateEventListener(
        channelName: String,
        event: RealtimeEvent,
        removeEmptyChannel: Boolean = true
    ) {
        // Unknown names are ignored. The channel is dropped only when its last event listener is
        // gone and removeEmptyChannel is true; presence listeners do not count toward hasEvents.
        sessionChannels[channelName]?.apply {
            unregisterEventListener(event)

            if (!hasEvents && removeEmptyChannel) {
                unregisterChannel()
                sessionChannels.remove(channelName)
            }
        }
    }

    @JvmStatic
    fun unregisterSessionChannels() {
        Timber.d("Unregistering Session Channels...")
        // Every channel is unregistered before the map is cleared, after which
        // registerSessionChannels can run again.
        sessionChannels.forEach { (_, channel) ->
            Timber.d("...Session Channel: ${channel.channelName}")
            channel.unregisterChannel()
        }
        sessionChannels.clear()
    }
}
