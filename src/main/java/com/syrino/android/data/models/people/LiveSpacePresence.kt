/*
 * Keeps a paged, sectioned participant list for a live space, made of an optional speakers header,
 * speaker avatars, a separator, a viewers header and viewer avatars. fetchNext asks the live space
 * for pages of 20 members filtered by searchTerm, and handleFetchedMembers turns each page into
 * header, separator and avatar items while skipping ids already shown. After the first page has
 * been handled, add, addWithRole, replaceWithRole and remove edit the list in place and post
 * item-added, item-removed or refreshed events on the application event bus. memberIdSet and
 * currentPage must stay in step with memberList, and clear resets all three together.
 */
package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.SearchableModel
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.api.LiveSpacePresenceEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemRemovedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemsAddedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceRefreshedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceSearchTermUpdatedEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.ParticipantItem
import com.syrino.android.features.live.models.ParticipantSectionItem
import com.syrino.android.features.live.models.ParticipantSeparatorItem
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class LiveSpacePresence private constructor(
    private val liveSpace: LiveSpace
) : SpacePresence<ParticipantItem>(), SearchableModel
{
    companion object
    {
        @JvmStatic
        fun createForSpace(space: LiveSpace): LiveSpacePresence
        {
            return LiveSpacePresence(space)
        }
    }

    // Only a real change clears the list, which sets currentPage back to 1 and empties
    // memberIdSet, so the next fetchNext starts again from the first page with the new term.
    override var searchTerm: String = ""
        set(value)
        {
            if (field != value)
            {
                field = value
                clear()
                MBApplication.eventBus.send(LiveSpacePresenceSearchTermUpdatedEvent, MBApplication.scope)
            }
        }

    // Starts at 1 and rises after every handled response, including an empty one; add treats a
    // value above 1 as meaning at least one page is loaded.
    private var currentPage = 1

    // Holds the ids of avatars now in memberList, so an attendee returned on two pages is added
    // once and add can tell a new user from a returning one.
    private val memberIdSet = mutableSetOf<Long>()

    override fun fetchNext(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<Int>,
            onError: MNConsumer<CommandError>)
    {
        // When paging has ended, no request is sent and onSuccess gets a count of 0.
        if (!hasNext)
        {
            Timber.d("All Live Space Members have been loaded. Nothing more to paginate...")
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }

        liveSpace.getMembers(
            handler,
            currentPage,
            20,
            searchTerm,
            { result: List<LiveAttendeeData> -> handleFetchedMembers(onSuccess, result.toMutableList()) },
            { error: CommandError -> MNCallback.safeInvoke(onError, error) })
    }

    internal fun handleFetchedMembers(onSuccess: MNConsumer<Int>, result: MutableList<LiveAttendeeData>)
    {
        Timber.d("Fetched ${result.size} Live Space Members...")
        val fetchedCount = result.size
        // An empty page ends paging for good until clear runs.
        hasNext = result.isNotEmpty()

        if (hasNext)
        {
            val memberList = memberList

            val firstAttendee = result.first()
            // Only the first page can open the list with speakers: the leading attendee gets a
            // speakers header at index 0 and is added directly, with its id recorded in memberIdSet.
            if (currentPage == 1 && firstAttendee.isSpeaker())
            {
                ParticipantSectionItem().let { sectionItem ->
                    sectionItem.role = ParticipantSectionItem.Type.SPEAKERS
                    memberList.add(0, sectionItem)
                }
                memberIdSet.add(firstAttendee.id)
                memberList.add(LiveAttendeeAvatar.create(firstAttendee))
                // The onSuccess count below uses the size taken before the first attendee is
                // removed.
                result.removeFirst()
            }

            if (result.isNotEmpty())
            {
                result.forEach { attendee ->
                    if (memberIdSet.add(attendee.id))
                    {
                        // The first non-speaker seen while no viewers header exists opens the
                        // viewers section; for example, page 1 [speaker A, speaker B, viewer C]
                        // becomes [SPEAKERS, A, B, separator, VIEWERS, C].
                        if (!attendee.isSpeaker() && lastViewerSectionIndex < 0)
                        {
                            val firstItem = memberList.firstOrNull()
                            // A separator is inserted only when the list opens with a speakers
                            // header, so a list of viewers alone has no leading separator.
                            if (firstItem is ParticipantSectionItem && firstItem.isSpeaker())
                            {
                                memberList.add(ParticipantSeparatorItem())
                            }
                            ParticipantSectionItem().let { sectionItem ->
                                sectionItem.role = ParticipantSectionItem.Type.VIEWERS
                                memberList.add(sectionItem)
                            }
                        }
                        memberList.add(LiveAttendeeAvatar.create(attendee))
                    }
                }
            }
        }

        // The page counter advances even after an empty page.
        ++currentPage

        MNCallback.safeInvoke(onSuccess, fetchedCount)
    }

    fun add(user: Avatar, sendPresenceEvents: Boolean = true)
    {
        // Before the first page is handled this does nothing and sends no event, because the next
        // fetch will bring the user in anyway.
        if (currentPage > 1)
        {
            val events = mutableListOf<LiveSpacePresenceEvent>()

            // A known user is removed and added again with events turned off, so the new position
            // reflects any role change and listeners get one refresh event instead.
            if (memberIdSet.contains(user.id))
            {
                remove(user.id, false)
                add(user, false)
                events.add(LiveSpacePresenceRefreshedEvent)
            } else
            {
                var insertionIndex = 0
                // A non-host arriving with no viewers section first gets a separator and a viewers
                // header; for example, with 3 items these land at 3 and 4, and the event reports 2
                // items at index 3.
                if (!user.isHost && lastViewerSectionIndex < 0)
                {
                    val lastSpeakerSeparatorIndex = memberList.size
                    memberList.add(ParticipantSeparatorItem())
                    ParticipantSectionItem().let { sectionItem ->
                        sectionItem.role = ParticipantSectionItem.Type.VIEWERS
                        memberList.add(sectionItem)
                        events.add(LiveSpacePresenceItemsAddedEvent(2, lastSpeakerSeparatorIndex))
                    }
                }

                if (memberIdSet.add(user.id))
                {
                    if (user is LiveAttendeeAvatar && user.isInvitee)
                    {
                        // An invitee goes straight under the last viewers header, at the top of
                        // the viewers.
                        insertionIndex = lastViewerSectionIndex + 1
                        memberList.add(insertionIndex, user)
                    }
                    else if (user.isHost && lastViewerSectionIndex >= 0)
                    {
                        // A host is placed just after the last speaker or host avatar, or at index
                        // 0 if there is none.
                        insertionIndex = if (lastSpeakerOrHostIndex > -1) lastSpeakerOrHostIndex + 1 else 0
                        memberList.add(insertionIndex, user)
                    } else
                    {
                        // Anyone else is appended at the end of the list.
                        insertionIndex = memberList.size
                        memberList.add(user)
                    }
                    events.add(LiveSpacePresenceItemsAddedEvent(1, insertionIndex))
                }
            }

            if (sendPresenceEvents)
            {
                events.forEach { event -> MBApplication.eventBus.send(event, MBApplication.scope) }
            }
        }
    }

    // Sets the role before add, so an attendee already in the list goes through the
    // remove-and-re-add path and is placed by its new role.
    fun addWithRole(attendee: LiveAttendeeAvatar, role: LiveBroadcastRole)
    {
        attendee.role = role
        add(attendee)
    }

    // Index of the last viewers section header, or -1 if there is none
    private val lastViewerSectionIndex: Int get()
    {
        // Walks backward from the end; after previous(), nextIndex() is the index of the item just
        // returned, so for [SPEAKERS, A, separator, VIEWERS, B] the result is 3.
        memberList.listIterator(memberList.size).let {
            while (it.hasPrevious())
            {
                val previous = it.previous()
                if (previous is ParticipantSectionItem && previous.role == ParticipantSectionItem.Type.VIEWERS)
                {
                    return it.nextIndex()
                }
            }
        }
        return -1
    }

    // Index of the last LiveAttendeeAvatar that is a speaker, or of the last other Avatar that is
    // a host, or -1 if there is neither.
    private val lastSpeakerOrHostIndex: Int get()
    {
        memberList.listIterator(memberList.size).let {
            while (it.hasPrevious())
            {
                // When picks the first matching branch, so a LiveAttendeeAvatar is judged only by
                // isSpeaker and never by isHost.
                when (val previous = it.previous())
                {
                    is LiveAttendeeAvatar -> if (previous.isSpeaker)
                    {
                        return it.nextIndex()
                    }
                    is Avatar -> if (previous.isHost)
                    {
                        return it.nextIndex()
                    }
                }
            }
        }
        return -1
    }

    // Resets the paging and id state along with the inherited list state, so that refetching
    // starts from page 1.
    override fun clear()
    {
        super.clear()
        memberIdSet.clear()
        currentPage = 1
    }

    // Returns the index the user held, or -1 when the id is not in the list, in which case nothing
    // changes.
    fun remove(userId: Long, sendPresenceEvents: Boolean = true): Int
    {
        val removalIndex = memberList.indexOfFirst { it is Avatar && it.id == userId }
        if (removalIndex > -1)
        {
            val events = mutableListOf<LiveSpacePresenceEvent>()

            val removedItem = memberList[removalIndex] as Avatar
            val previousItem = memberList.getOrNull(removalIndex - 1)
            val nextItem = memberList.getOrNull(removalIndex + 1)

            memberList.removeAt(removalIndex)
            memberIdSet.remove(userId)

            // When neither neighbour is an avatar, the user was the only one in its section: the
            // header before it is removed, and then either the last list item (for a non-host) or
            // a leading separator (for a host) is dropped as well.
            if (previousItem !is Avatar && nextItem !is Avatar)
            {
                previousItem?.let { memberList.remove(previousItem) }
                if (!removedItem.isHost)
                {
                    memberList.removeLastOrNull()
                }
                else if (memberList.firstOrNull() is ParticipantSeparatorItem)
                {
                    memberList.removeFirstOrNull()
                }
                // Several indices shift at once here, so a full refresh is sent instead of a
                // single removal.
                events.add(LiveSpacePresenceRefreshedEvent)
            }
            else
            {
                events.add(LiveSpacePresenceItemRemovedEvent(removalIndex))
            }

            if (sendPresenceEvents)
            {
                events.forEach { event -> MBApplication.eventBus.send(event, MBApplication.scope) }
            }
        }
        return removalIndex
    }

    // Does nothing when no LiveAttendeeAvatar has this id.
    fun replaceWithRole(attendeeId: Long, role: LiveBroadcastRole)
    {
        memberList.firstOrNull {
            it is LiveAttendeeAvatar && it.id == attendeeId
        }?.let { attendee ->
            addWithRole(attendee as LiveAttendeeAvatar, role)
        }
    }
}
