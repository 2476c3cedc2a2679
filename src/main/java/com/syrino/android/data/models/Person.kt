/*
 * Wraps a PersonThinData and exposes its profile fields as read-only properties that read through
 * to it, plus counts, introduction and ambassador level set only by the UserData and MemberData
 * factories. Extra profile data is loaded on demand: fetchSupplementalData starts one asynchronous
 * request per distinct SupplementalData type. Each request's handler stores its result in one of
 * the private-set fields and then decrements a shared counter. onSuccess runs when that counter
 * reaches zero, so callers should read backgroundImage, mideTecMap and the lists only after
 * onSuccess. The ambassador level also depends on the current network's feature flag and level
 * list.
 */
package com.syrino.android.data.models

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.json.UserData
import com.syrino.android.extensions.BitmapUtil
import com.syrino.android.extensions.getRoleSiloName
import com.syrino.android.extensions.notEquals
import com.syrino.android.extensions.toFancyString
import com.syrino.android.features.midetec.data.FlexSpaceMicroWithRoleData
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

/**
 * The wrapped data stays private, and every identity and name property reads it again on each
 * access, so these properties reflect the object given at construction.
 */
@StabilityInferred(parameters = 0)
class Person constructor(
    private val person: PersonThinData
) : Serializable {

    /**
     * Stays null until a BACKGROUND fetch delivers a bitmap; hasBackgroundBitmap checks it through
     * BitmapUtil rather than with a plain null check.
     */
    var backgroundImage: Bitmap? = null
        private set
    /**
     * These four keep their defaults (0, 0, empty text and an empty level) for empty() and
     * create(PersonThinData); only the UserData and MemberData factories fill them.
     */
    var followers = 0
        private set
    var following = 0
        private set
    var introduction = ""
        private set
    var ambassadorLevel = AmbassadorLevel.empty()
        private set

    /**
     * Keyed by each flex space's collectionId, it is replaced as a whole by handleMideTecLoaded
     * and stays empty until a FLEX_SPACES fetch succeeds.
     */
    var mideTecMap: Map<Long, List<FlexSpaceMicroWithRoleData>> = mapOf()
        private set
    /**
     * Like the two lists below, it is written only by its load handler and otherwise stays an
     * empty list.
     */
    var eventsList: List<Event> = listOf()
        private set
    var personalLinksList: List<EmbeddedLinkData> = listOf()
        private set
    var referredMembersList: List<MemberData> = listOf()
        private set

    /* ---------------------------------------------------------------------------------------------
     * Access Methods
     * ---------------------------------------------------------------------------------------------
     */

    val avatarUrl get() = person.avatarUrl
    val badge get() = person.membership.badge
    val backgroundImageUrl get() = person.backgroundImageUrl
    val cannedBackgroundImageId get() = person.cannedBackgroundImageId
    val firstName get() = person.firstName
    val fullName get() = person.fullName
    val fullNameNewLine get() = person.fullNameNewLine
    val id get() = person.id
    val lastName get() = person.lastName
    val location get() = person.location
    val miniBio get() = person.miniBio
    val referredByUser : PersonThinData? get() = person.referredByUser
    /**
     * Builds a new SegmentImpl on every read, so two reads give two distinct wrapper objects.
     */
    val segment : Segment get() = SegmentImpl(person.segment)
    val segmentTitle get() = person.segment.title
    val roleSiloName : MNString get() = person.getRoleSiloName()
    fun hasBackgroundBitmap() = BitmapUtil.isSafeToUse(backgroundImage)
    /**
     * True only when the segment title is non-blank and notEquals, given true, finds it different
     * from "host"; a blank title gives false before the comparison runs.
     */
    fun hasCustomizedSegment() = !segmentTitle.isBlank() && "host".notEquals(segmentTitle, true)
    fun hasPersonalLinks() = personalLinksList.isNotEmpty()
    /**
     * hasCurrent is checked first, so current() is called only when a current user exists.
     */
    val isCurrentUser get() = User.hasCurrent() && id == User.current().id
    val isLocationGuessed get() = person.hasGuessedLocation

    fun toPersonThin() : PersonThinData = person.copy()

    /**
     * Copies only the id and the first and last names, and uses fullName as name; any other tiny
     * fields keep their defaults.
     */
    fun toPersonTiny(): PersonTinyData = PersonTinyData().apply {
        id = person.id
        firstName = person.firstName
        lastName = person.lastName
        name = person.fullName
    }

    /**
     * Lists just the ID and the full name, in that order, because linkedMapOf keeps insertion
     * order.
     */
    override fun toString(): String = String.toFancyString(linkedMapOf(
        "ID" to id,
        "Name" to fullName
    ))

    /* ---------------------------------------------------------------------------------------------
     * Building
     * ---------------------------------------------------------------------------------------------
     */

    fun fetchAllSupplementalData(
        handler: SubscriptionHandler,
        onSuccess : MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Passes every SupplementalData value, so onSuccess waits for all five responses.
        fetchSupplementalData(
            handler,
            onSuccess,
            onError,
            SupplementalData.BACKGROUND,
            SupplementalData.FLEX_SPACES,
            SupplementalData.EVENTS,
            SupplementalData.PERSONAL_LINKS,
            SupplementalData.REFERRED_MEMBERS
        )
    }


    fun fetchSimilarities(
        handler: SubscriptionHandler,
        onSuccess : MNConsumer<String>,
        onError: MNConsumer<CommandError>) {
        // Queries by this person's id only; the result comes back as a String through onSuccess
        // and is not stored in any field here.
        NetworkPresenter.fetchMemberSimilarities(handler, id, onSuccess, onError)
    }

    /**
     * Fetch the requested supplemental data for the person profile.
     * [onSuccess] is run once every requested fetch has completed.
     */
    @SuppressLint("WrongConstant")
    fun fetchSupplementalData(
        handler: SubscriptionHandler,
        onSuccess : MNAction,
        onError: MNConsumer<CommandError>,
        vararg dataTypes: SupplementalData
    ) {
        // Duplicates are dropped before counting. For example, BACKGROUND, EVENTS, BACKGROUND
        // gives two fetches and a counter of 2, so the second response to complete runs onSuccess.
        val distinctDataList = dataTypes.distinct()

        // One countdown is shared by every requested fetch; only the call that brings it to zero
        // runs onSuccess, so the order in which responses arrive does not matter. If a fetch never
        // reports back (an error routed to onError), onSuccess never runs.
        val completeReferenceCount = AtomicInteger(distinctDataList.size)
        val supplementalDataFetchedCallback = MNAction {
            if (completeReferenceCount.decrementAndGet() == 0) {
                onSuccess.run()
            }
        }

        // With no types, the counter starts at 0 and no handler would ever decrement it, so
        // onSuccess is invoked directly here instead.
        if (distinctDataList.isEmpty()) {
            Timber.w("Supplemental fetch requested, but without any data types.")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        Timber.d("Executing ${distinctDataList.size} supplemental data requests...")

        // Each branch starts an asynchronous request and returns at once; results come back
        // through the handlers below, and each handler ends by calling the shared countdown.
        for (dataType in distinctDataList) {
            when (dataType) {
                SupplementalData.BACKGROUND -> {
                    Timber.d("Fetching Background Image Bitmap...")
                    // A background image that fails to load (or has no URL) still counts down, without
                    // a bitmap; onError is not called for it.
                    RemoteAsset.asyncLoadBitmap(
                        handler,
                        backgroundImageUrl,
                        { handleBackgroundImageLoaded(supplementalDataFetchedCallback, it) },
                        supplementalDataFetchedCallback
                    )
                }

                SupplementalData.FLEX_SPACES -> {
                    Timber.d("Fetching Member MideTec for $id...")
                    // A failure goes straight to onError and skips the countdown.
                    NetworkPresenter.getMemberMideTec(
                        handler,
                        id,
                        { handleMideTecLoaded(supplementalDataFetchedCallback, it) },
                        onError
                    )
                }

                SupplementalData.EVENTS -> {
                    if (isCurrentUser)
                        Timber.d("Fetching Current User Upcoming Events...")
                    else
                        Timber.d("Fetching Member Upcoming Events for $id...")

                    // The request is scoped to the current network's id and this person's id, and
                    // asks for EVENTS_PER_PAGE (4) instances.
                    NetworkPresenter.getMemberEventInstances(
                        handler,
                        Network.current().id,
                        id,
                        null,
                        EVENTS_PER_PAGE,
                        { handleUpcomingEventsLoaded(supplementalDataFetchedCallback, it) },
                        onError
                    )
                }

                SupplementalData.PERSONAL_LINKS -> {
                    // One consumer serves both branches, so the result is stored and counted the
                    // same way whichever source answers.
                    val personalLinksHandler = MNConsumer<ListData<EmbeddedLinkData>> {
                        handlePersonalLinksLoaded(supplementalDataFetchedCallback, it)
                    }

                    // The current user's links are fetched through the User object rather than by
                    // member id.
                    if (isCurrentUser) {
                        User.current().fetchPersonalLinks(
                            handler,
                            personalLinksHandler,
                            onError
                        )
                    } else {
                        Timber.d("Fetching Member Personal Links for $id...")
                        NetworkPresenter.getMemberPersonalLinks(
                            handler,
                            id,
                            personalLinksHandler,
                            onError
                        )
                    }
                }

                SupplementalData.REFERRED_MEMBERS -> {
                    val referredMembersHandler = MNConsumer<ListData<MemberData>> {
                        handleReferredMembersLoaded(supplementalDataFetchedCallback, it)
                    }

                    // Both paths ask for FIRST_PAGE with REFERRED_MEMBERS_PER_PAGE (51) items, and
                    // no later page is requested here.
                    if (isCurrentUser) {
                        User.current().fetchReferredMembers(
                            handler,
                            FIRST_PAGE,
                            REFERRED_MEMBERS_PER_PAGE,
                            referredMembersHandler,
                            onError
                        )
                    } else {
                        Timber.d("Fetching Member Referred Members for $id...")
                        // The argument order here is member id first and then network id, the
                        // reverse of getMemberEventInstances above.
                        NetworkPresenter.getReferredMembers(
                            handler,
                            id,
                            Network.current().id,
                            FIRST_PAGE,
                            REFERRED_MEMBERS_PER_PAGE,
                            referredMembersHandler,
                            onError
                        )
                    }
                }
            }
        }
    }

    /**
     * The bitmap is stored before calling back, so backgroundImage is already set when the
     * countdown reaches zero.
     */
    internal fun handleBackgroundImageLoaded(onSuccess : MNAction, bitmap: Bitmap) {
        Timber.d("Successfully fetched background image...")
        backgroundImage = bitmap

        MNCallback.safeInvoke(onSuccess)
    }

    internal fun handleMideTecLoaded(onSuccess : MNAction, flexSpaceTinyList: ListData<FlexSpaceMicroWithRoleData>) {
        Timber.d("Successfully fetched MideTec...")
        // Grouping keeps response order within each group; for example, items with collectionIds
        // 7, 7 and 9 give {7: [first, second], 9: [third]}.
        mideTecMap = flexSpaceTinyList.items
            .groupBy { it.collectionId }

        onSuccess.run()
    }

    internal fun handleUpcomingEventsLoaded(onSuccess : MNAction, result: ListData<EventInstanceData>) {
        Timber.d("Successfully fetched upcoming events...")
        // Each instance becomes EventData through createFromInstance and is wrapped in an Event,
        // keeping response order; the previous list is replaced, not merged.
        eventsList = result.items
            .map { eventInstance ->
                val eventData = EventData.createFromInstance(eventInstance)
                Event(eventData)
            }

        MNCallback.safeInvoke(onSuccess)
    }

    private fun handlePersonalLinksLoaded(onSuccess : MNAction, result: ListData<EmbeddedLinkData>) {
        Timber.d("Successfully fetched personal links...")
        // Replaces the list with the response items; hasPersonalLinks reads this list.
        personalLinksList = result.items

        MNCallback.safeInvoke(onSuccess)
    }

    internal fun handleReferredMembersLoaded(onSuccess : MNAction, result: ListData<MemberData>) {
        Timber.d("Successfully fetched referred members...")
        // Holds only the items of the single page that was requested.
        referredMembersList = result.items

        MNCallback.safeInvoke(onSuccess)
    }

    /**
     * Each value has one branch in fetchSupplementalData, and a new value needs its own branch and
     * handler there before it can be fetched.
     */
    enum class SupplementalData {
        BACKGROUND,
        FLEX_SPACES,
        EVENTS,
        PERSONAL_LINKS,
        REFERRED_MEMBERS
    }

    companion object {
        /**
         * These paging values are passed to the events and referred-members requests.
         */
        private const val FIRST_PAGE = 1
        private const val EVENTS_PER_PAGE = 4
        private const val SPACES_PER_PAGE = 50
        private const val REFERRED_MEMBERS_PER_PAGE = 51

        @JvmStatic
        fun empty() = Person(PersonThinData())

        @JvmStatic
        fun create(person: PersonThinData) = Person(person)

        @JvmStatic
        fun create(person: UserData) = with(Person(person)) {
            followers = person.followersCount.toInt()
            following = person.followingCount.toInt()
            introduction = person.introduction.text
            setAmbassadorData(person.ambassadorLevelId)
            this
        }

        @JvmStatic
        fun create(person: MemberData) = with(Person(person)) {
            followers = person.followersCount.toInt()
            following = person.followingCount.toInt()
            introduction = person.introduction.text
            setAmbassadorData(person.ambassadorLevelId)
            this
        }
    }

    /**
     * The level is first reset to empty. If the AMBASSADOR flag is off, it stays empty. If id is
     * positive and matches one of the current network's levels, it becomes that level. Any other
     * case returns early and keeps the empty value from the reset; for example, id 0 returns with
     * an empty level.
     */
    private fun setAmbassadorData(id: Long) {
        ambassadorLevel = AmbassadorLevel.empty()

        ambassadorLevel = when {
            !Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)
                    -> AmbassadorLevel.empty()
            id > 0
                    -> Network.current().ambassadorLevels
                .firstOrNull { it.id == id }?.let { AmbassadorLevel(it) } ?: return
            else    -> return
        }
    }
}
