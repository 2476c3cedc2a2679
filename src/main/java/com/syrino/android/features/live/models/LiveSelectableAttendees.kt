/*
 * Loads a live space's members a page at a time, ten per request and filtered by the current
 * search term, into a list from which attendees can be picked. Each fetchNext call requests the
 * current page, appends the returned members to startMembers as selectable models and reports how
 * many arrived. Once hasNext is false, calls report zero without any request.
 * toggleMemberSelection marks entries that are already loaded by attendee id.
 */
package com.syrino.android.features.live.models

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.people.SelectableMembers
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.jvm.JvmStatic
import timber.log.Timber

class LiveSelectableAttendees private constructor(private val liveSpace: LiveSpace) : SelectableMembers<LiveSelectableAttendeeModel>() {
    companion object {
        const val PAGE_SIZE = 10

        @JvmStatic
        fun create(liveSpace: LiveSpace): LiveSelectableAttendees = LiveSelectableAttendees(liveSpace)
    }

    override fun toggleMemberSelection(id: Long, selected: Boolean) {
        // Only the first loaded entry with a matching attendeeId changes; an id not loaded yet is
        // ignored without error.
        startMembers.firstOrNull { it.attendeeId == id }?.isSelected = selected
    }

    override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>,
    ) {
        if (!hasNext) {
            Timber.d("Members List is fully loaded. Nothing more to paginate.")
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }

        Timber.d("Fetching Page $page of Members...")

        // page++ sends the current value and increments at once, so requesting page 3 leaves page
        // at 4 before the response arrives.
        liveSpace.getMembers(
            handler = handler,
            page = page++,
            perPage = PAGE_SIZE,
            term = searchTerm,
            onSuccess = { members ->
                // An empty page ends the list.
                hasNext = members.isNotEmpty()
                startMembers.addAll(members.map { LiveSelectableAttendeeModel.create(it) })
                MNCallback.safeInvoke(onSuccess, members.size)
            },
            onError = { error ->
                // The page was not loaded, so it is requested again next time
                page--
                MNCallback.safeInvoke(onError, error)
            },
        )
    }
}
