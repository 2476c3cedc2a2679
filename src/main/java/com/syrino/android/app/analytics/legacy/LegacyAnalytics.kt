/*
 * Builds analytics events and hands them to three sinks: EventLogBody and ServerLogBody requests
 * through NetworkPresenter, Google Analytics hits sent to MBApplication's tracker and
 * customTracker, and a lazily created Facebook AppEventsLogger. Every EventLogBody sender calls
 * getVisitorId, so the body carries a UUID-based visitor id, or null when building it throws a
 * NullPointerException. Only the ad and impression senders take an MNAction, run from
 * sendEventLog's first lambda; every second lambda is empty.
 */
package com.syrino.android.app.analytics.legacy

import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.HitBuilders
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.analytics.legacy.constants.LegacyAction
import com.syrino.android.app.analytics.legacy.constants.LegacyEventName
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.body.ServerLogBody
import timber.log.Timber

object LegacyAnalytics
{
    // Created on the first sendFbEvent call, so MBApplication.context must be set by then; later
    // calls reuse the same logger.
    private val fbLogger: Lazy<AppEventsLogger> = lazy {
        AppEventsLogger.newLogger(MBApplication.context)
    }

    // Device UUID, suffixed with the network id whenever a network is available
    private fun getVisitorId() : String?
    {
        return try
        {
            // The plain UUID is used only when neither network exists; if either exists the suffix
            // comes from Network.intermediate(true), e.g. UUID "abc" and id 7 give "abc-7".
            if (!Network.hasIntermediate() && !Network.hasCurrent())
            {
                Config.getUuid()
            }
            else
            {
                String.format("%s-%s", Config.getUuid(), Network.intermediate(true).id)
            }
        }
        catch (ex : NullPointerException)
        {
            // A null anywhere in the chain yields a null visitor id instead of throwing to the
            // caller.
            Timber.d("NULL Field Encountered when making Visitor ID: " + ex.message)
            null
        }
    }

    @JvmStatic
    fun sendAdClickEvent(id: String, onNext: MNAction)
    {
        val visitorId = getVisitorId()
        // Read outside getVisitorId's try block and passed as the ninth argument, the slot where
        // sendEvent puts owningSpaceId.
        val currentNetworkId = Network.current().id

        val body = EventLogBody(
            LegacyEventName.CLICKED_FEED_AD, LegacyAction.CLICK, "feed_advertisement",
            id, null, null, null, visitorId, currentNetworkId)

        NetworkPresenter.sendEventLog(null, body, { onNext.run() }, { })
    }

    @JvmStatic
    fun sendAdImpressionsEvent(impressionsList : ArrayList<String>, onNext: MNAction)
    {
        val objectType = EventLogBody.CardType.ADVERTISEMENT
        val visitorId = getVisitorId()
        // Same six-argument shape as sendCardImpressionsEvent; only the CardType and the list's
        // element type (String ids here, Long there) differ.
        val body = EventLogBody(
            LegacyEventName.IMPRESSION, LegacyAction.CREATE, LegacyEventName.IMPRESSION,
            objectType, impressionsList, visitorId)

        NetworkPresenter.sendEventLog(null, body, { onNext.run() }, { })
    }

    @JvmStatic
    fun sendCardImpressionsEvent(impressionsList : ArrayList<Long>, onNext: MNAction)
    {
        val objectType = EventLogBody.CardType.POST
        val visitorId = getVisitorId()
        val body = EventLogBody(
            LegacyEventName.IMPRESSION, LegacyAction.CREATE, LegacyEventName.IMPRESSION,
            objectType, impressionsList, visitorId)

        NetworkPresenter.sendEventLog(null, body, { onNext.run() }, { })
    }

    // @JvmOverloads gives Java callers overloads that drop the trailing optional ids; with no
    // MNAction, both sendEventLog lambdas are empty.
    @JvmStatic
    @JvmOverloads
    fun sendEvent(eventName : String, action : String, objectType : String,
                          objectId : String? = null, owningSpaceId : Long? = null, contextSpaceId : Long? = null)
    {
        val visitorId = getVisitorId()
        val body = EventLogBody(eventName, action, objectType, objectId, null, null ,null, visitorId, owningSpaceId, contextSpaceId)

        NetworkPresenter.sendEventLog(null, body, { }, { })
    }

    @JvmStatic
    fun sendGAEvent(category : String, action: String, label : String?)
    {
        val builder = HitBuilders.EventBuilder()
        builder.setCategory(category)
        builder.setAction(action)

        // A null label leaves the label unset, while the value is always 1.
        label?.let { builder.setLabel(label) }
        builder.setValue(1)

        val eventBuilderAsMap = builder.build()

        // The same built hit map goes to both trackers, and a null tracker is skipped.
        MBApplication.tracker?.send(eventBuilderAsMap)
        MBApplication.customTracker?.send(eventBuilderAsMap)
    }


    @JvmStatic
    fun sendGAScreen(screen: String)
    {
        val eventBuilderAsMap = HitBuilders.ScreenViewBuilder().set("&cd", screen).build()

        MBApplication.tracker?.send(eventBuilderAsMap)
        MBApplication.customTracker?.send(eventBuilderAsMap)
    }

    @JvmStatic
    fun sendServerLog(label : String, message : String)
    {
        val body = ServerLogBody(label, message)

        NetworkPresenter.sendServerLog(null, body, { }, { })
    }

    // Not @JvmStatic, so Java reaches it through LegacyAnalytics.INSTANCE.
    fun sendFbEvent(event: String)
    {
        fbLogger.value.logEvent(event)
    }

    // Not @JvmStatic or @JvmOverloads, so Java callers go through INSTANCE and must pass
    // contextSpaceId explicitly.
    fun sendSharedEvent(eventName : String, action : String, targetType : String, targetId : String, channel : String, owningSpaceId : Long, contextSpaceId : Long? = null)
    {
        // The object type is fixed to "share", and targetType, targetId and channel fill the three
        // slots that sendEvent leaves null.
        val body = EventLogBody(eventName, action, "share", null, targetType, targetId, channel ,getVisitorId(), owningSpaceId, contextSpaceId)

        NetworkPresenter.sendEventLog(null, body, { }, { })
    }
}
