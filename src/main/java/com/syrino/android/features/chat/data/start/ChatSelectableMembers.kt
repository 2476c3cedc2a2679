/*
 * Builds the selectable member list used to start a chat, either by paging a space's members from
 * the network or by serving a fixed list of people in one step. fetchNext picks one of three
 * cases: paging already finished, an injected list, or a request for the next page. A page request
 * sends the search term and the ids of excluded members, and onDataReady appends the results.
 * searchWithDelay waits until typing pauses, then calls clear, sets the new term and calls
 * notifyChange on the main looper.
 */
package com.syrino.android.features.chat.data.start

import android.os.Handler
import android.os.Looper
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.people.SelectableMembers
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class ChatSelectableMembers private constructor(
    private val spaceId: Long,
    private val listOfPeople: List<PersonThinData>
) : SelectableMembers<ChatSelectableMemberModel>() {

    /**
     * The ids of these models go out as the exclusion list with every page request, so the members
     * are left out of the results.
     */
    private val excludeMembersList: MutableList<ChatSelectableMemberModel> = mutableListOf()

    @Transient
    private var searchHandler: Handler? = null

    companion object {
        const val PAGE_SIZE: Int = 15
        private const val SEARCH_DELAY_MILLIS = 300L

        @JvmStatic
        fun create(spaceId: Long = Network.current().id): ChatSelectableMembers = ChatSelectableMembers(
            spaceId,
            listOf()
        )

        @JvmStatic
        fun createFromList(listOfPeople: List<PersonThinData>): ChatSelectableMembers = ChatSelectableMembers(
            -1,
            listOfPeople
        )

    }

    fun excludeCurrentUser(excludeCurrentUser: Boolean) {
        if (excludeCurrentUser) {
            // This check stops a second entry for the current user when the method is called with
            // true twice.
            if (!excludeMembersList.any { it.memberData.id == User.current().id }) {
                excludeMembersList.add(
                    ChatSelectableMemberModel.create(
                        User.current().toPersonThin())
                )
            }
        } else {
            excludeMembersList.removeAll { it.memberData.id == User.current().id }
        }
    }

    override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        if (!hasNext) {
            Timber.d("Members List is fully loaded. Nothing more to paginate.")
            MNCallback.safeInvoke(onSuccess, 0)
        } else if (listOfPeople.isNotEmpty()) {
            Timber.d("Fetching overridden by injected list of members...")
            hasNext = false
            startMembers.addAll(listOfPeople.map { ChatSelectableMemberModel.create(it) })
            // This passes the total size of startMembers, not the number of members just added.
            MNCallback.safeInvoke(onSuccess, startMembers.size)
        } else {
            Timber.d("Fetching Page $page of Members...")
            NetworkPresenter.getSpaceAllMembers(
                handler,
                spaceId,
                page++,
                PAGE_SIZE,
                null,
                null,
                searchTerm,
                ArrayList(excludeMembersList.map { it.memberData.id }),
                { data -> this.onDataReady(data, onSuccess) },
                { error -> MNCallback.safeInvoke(onError, error) }
            )
        }
    }

    private fun onDataReady(data: ListData<MemberData>, onSuccess: MNConsumer<Int>) {
        Timber.d("Fetched ${data.items.size} Members...")
        // Paging ends at the first empty page.
        hasNext = data.items.isNotEmpty()
        startMembers.addAll(data.items.map { ChatSelectableMemberModel.create(it) })
        MNCallback.safeInvoke(onSuccess, data.items.size)
    }

    /**
     * Starts over with the new term once typing has paused, so each keystroke does not send a
     * request.
     */
    fun searchWithDelay(term: String) {
        val handler = searchHandler ?: Handler(Looper.getMainLooper()).also { searchHandler = it }
        // Any pending search is cancelled, so only the last term typed within 300 ms runs; for
        // example, "a" then "ab" 100 ms apart runs only "ab", 300 ms after it was typed.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            clear()
            searchTerm = term
            notifyChange()
        }, SEARCH_DELAY_MILLIS)
    }
}
