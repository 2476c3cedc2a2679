/*
 * Keeps one in-memory list of conversations, fed both by paged fetches and by single lookups, with
 * at most one entry per id in normal use. fetchNext asks for page nextPage with the current search
 * term, and onConversationsFetched advances the page and appends only ids not yet held. A
 * conversation has its receiver registered while it is in the list, and unregistered when it
 * leaves by clear, replacement or removal. Changes go out on two channels: notifyChange for
 * data-binding observers, and the single listener from setConversationUpdatedListener; forceUpdate
 * fires both.
 */
package com.syrino.android.features.chat.data

import androidx.databinding.BaseObservable
import app.actions5.CompletionActionRunnable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The current user's conversations: the paged chat list (filtered by one search term at a time)
 * plus every conversation opened or fetched on its own, so each one is held once, by id.
 */
object Conversations : BaseObservable(), LegacyIndexablePageableModel<Conversation> {
    /**
     * Page numbers start at one; clear sets nextPage back to this value.
     */
    private const val FIRST_PAGE = 1
    /**
     * List order is display order. registerConversation puts new or moved conversations at index
     * 0, and fetched pages are appended at the end.
     */
    private val conversations: MutableList<Conversation> = ArrayList()
    /**
     * Advances only when a fetch succeeds, so after a failed fetch the next call asks for the same
     * page again.
     */
    private var nextPage = FIRST_PAGE
    /**
     * Turns false only when a page comes back empty, so a short page costs one more request.
     * Example: with 45 conversations and a page size of 20, pages 1 to 3 return 20, 20 and 5
     * items, and page 4 returns 0.
     */
    private var hasMorePages = true
    private var searchTerm = ""
    /**
     * Only one listener is held; each set replaces the one before.
     */
    private var onConversationUpdated: MNAction? = null

    override val count: Int
        get() = conversations.size

    override val hasNext: Boolean
        get() = hasMorePages

    /**
     * Paging runs forward only, which is why fetchPrevious always reports an error.
     */
    override val hasPrevious: Boolean
        get() = false

    override val loadStrategy: InfiniteLoadStrategy
        get() = InfiniteLoadStrategy.FORWARD

    @JvmStatic
    fun archiveConversation(conversationId: Long, onComplete: MNAction) {
        // For an unknown id this returns without calling onComplete.
        val conversation = findConversationById(conversationId) ?: return
        conversation.archive(
            FragmentNavigator.subscriptionHandler,
            CompletionActionRunnable(0, conversation, onComplete)
        )
    }

    override fun clear() {
        Timber.d("Resetting conversation list...")
        // Receivers are unregistered before the list is dropped, so no conversation outside the
        // list keeps listening. Only data-binding observers are notified here.
        conversations.forEach { it.unregisterReceiver() }
        conversations.clear()
        nextPage = FIRST_PAGE
        hasMorePages = true
        searchTerm = ""
        notifyChange()
    }

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        // When the list is exhausted, onSuccess gets 0 and no request is made.
        if (!hasNext) {
            Timber.d("Conversation list is fully loaded. Nothing more to paginate.")
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }

        Timber.d("Fetching Page $nextPage of conversations...")
        NetworkPresenter.getConversations(
            handler,
            nextPage,
            AppConfig.getConversationPageSize(),
            searchTerm,
            { onConversationsFetched(onSuccess, it) },
            { onConversationsFetchError(onError, it) }
        )
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        Timber.e("Not Supported: Fetch Previous Invoked")
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    /**
     * Compares sets of ids, so member order and repeated members make no difference. Example:
     * members 3, 5, 5 match a group chat paired with 5 and 3. The first match in list order wins.
     */
    @JvmStatic
    fun findCachedGroupConversation(members: List<PersonThinData>): Conversation? {
        val memberIds = members.map { it.id }.toSet()
        return conversations.firstOrNull { conversation ->
            conversation.isGroupChat && conversation.pairedMembers.map { it.id }.toSet() == memberIds
        }
    }

    @JvmStatic
    fun findCachedPairConversation(member: PersonThinData?): Conversation? {
        // A null member matches nothing. Only single-user chats are checked, by the paired
        // member's id.
        member ?: return null
        return conversations.firstOrNull { it.isSingleUser && it.pairedMember?.id == member.id }
    }

    @JvmStatic
    fun findConversationById(conversationId: Long): Conversation? =
        conversations.firstOrNull { it.id == conversationId }

    @JvmStatic
    fun findLoadedConversationById(conversationId: Long): Conversation? =
        findConversationById(conversationId)

    @JvmStatic
    fun forceUpdate() {
        notifyChange()
        notifyConversationsChanged()
    }

    @JvmStatic
    fun getOrFetch(
        handler: SubscriptionHandler,
        conversationId: Long,
        onSuccess: MNConsumer<Conversation>,
        onError: MNConsumer<CommandError>
    ) {
        // A conversation already held is returned without a network call.
        val loaded = findConversationById(conversationId)
        if (loaded != null) {
            MNCallback.safeInvoke(onSuccess, loaded)
            return
        }

        NetworkPresenter.getConversation(
            handler,
            conversationId,
            { data ->
                val conversation = Conversation.create(data)
                // If another call registered this id in the meantime, the held entry is replaced
                // rather than duplicated.
                registerConversation(conversation)
                MNCallback.safeInvoke(onSuccess, conversation)
            },
            { MNCallback.safeInvoke(onError, it) }
        )
    }

    @JvmStatic
    fun notifyConversationsChanged() {
        // Reaches only the updated listener; data-binding observers are not notified.
        MNCallback.safeInvoke(onConversationUpdated)
    }

    /**
     * The page counter advances before the items are read. Every item must be ConversationData, or
     * the cast throws. Ids already held keep their existing object. onSuccess gets the raw page
     * size, skipped duplicates included.
     */
    internal fun onConversationsFetched(onSuccess: MNConsumer<Int>, result: ListData<*>) {
        Timber.d("Fetched ${result.items.size} Conversations...")
        nextPage++
        hasMorePages = result.items.isNotEmpty()
        result.items.forEach { item ->
            val data = item as ConversationData
            if (findConversationById(data.id) == null) {
                conversations.add(Conversation.create(data).also { it.registerReceiver() })
            }
        }
        MNCallback.safeInvoke(onSuccess, result.items.size)
    }

    /**
     * Paging state is left as it was, so a retry asks for the same page.
     */
    internal fun onConversationsFetchError(onError: MNConsumer<CommandError>, error: CommandError) {
        Timber.e("Could not fetch conversations: ${error.message}")
        MNCallback.safeInvoke(onError, error)
    }

    @JvmStatic
    fun openPrivateConversation(member: PersonThinData) {
        PairConversationDetailFragment.launchForMember(member)
    }

    /**
     * Adds the conversation, or puts it in place of the one held under its id. With
     * [moveToTop] it goes to the head of the list, as the most recently active one.
     * A conversation held for the first time registers its realtime receivers (new and removed
     * messages, typing); the one it replaces unregisters its own.
     */
    @JvmStatic
    @JvmOverloads
    fun registerConversation(conversation: Conversation, moveToTop: Boolean = false) {
        // This is -1 when the id is not held; getOrNull(-1) then gives null, so nothing is
        // unregistered.
        val index = conversations.indexOfFirst { it.id == conversation.id }
        // The identity check keeps the same instance from registering its receivers twice. A
        // different instance with the same id causes the held one to unregister first.
        if (conversations.none { it === conversation }) {
            conversations.getOrNull(index)?.unregisterReceiver()
            conversation.registerReceiver()
        }
        when {
            // Example: with [A, B, C], passing B' with moveToTop gives [B', A, C].
            moveToTop -> {
                if (index >= 0) conversations.removeAt(index)
                conversations.add(0, conversation)
            }
            // Without moveToTop a known id keeps its position and an unknown id goes to the head.
            index >= 0 -> conversations[index] = conversation
            else -> conversations.add(0, conversation)
        }
        forceUpdate()
    }

    @JvmStatic
    fun registerConversations(data: ConversationData) {
        // This always builds a new instance, so a conversation held under the same id is replaced
        // and moved to the top.
        registerConversation(Conversation.create(data), true)
    }

    @JvmStatic
    fun removeConversationById(conversationId: Long) {
        conversations.filter { it.id == conversationId }.forEach { it.unregisterReceiver() }
        // Observers are notified only if something was actually removed. The updated listener is
        // not called.
        if (conversations.removeAll { it.id == conversationId }) {
            notifyChange()
        }
    }

    @JvmStatic
    fun removeConversationWithMember(memberId: Long) {
        // Group chats that include this member are kept.
        conversations.filter { it.isSingleUser && it.pairedMember?.id == memberId }.forEach { it.unregisterReceiver() }
        if (conversations.removeAll { it.isSingleUser && it.pairedMember?.id == memberId }) {
            notifyChange()
        }
    }

    @JvmStatic
    fun setConversationUpdatedListener(listener: MNAction) {
        onConversationUpdated = listener
    }

    @JvmStatic
    fun setMuted(conversationId: Long, muted: Boolean, onComplete: MNAction) {
        val conversation = findConversationById(conversationId) ?: return
        // Nothing is sent when the state already matches. toggleMute then reaches the requested
        // state only because the current state differs from it.
        if (conversation.isMuted == muted) {
            MNCallback.safeInvoke(onComplete)
            return
        }
        conversation.toggleMute(FragmentNavigator.subscriptionHandler, onComplete)
    }

    @JvmStatic
    fun setSearchTerm(term: String) {
        // Repeating the same term keeps the loaded list. A new term empties the list and paging,
        // so items come back only on the next fetchNext.
        if (term == searchTerm) {
            return
        }

        // clear() also blanks searchTerm, so the new term must be set after it.
        clear()
        searchTerm = term
    }

    override fun iterator(): Iterator<Conversation> = conversations.iterator()

    override fun getItem(index: Int): Conversation = conversations[index]

    /**
     * Returns -1 when the item is not held.
     */
    override fun getItemPosition(item: Conversation): Int = conversations.indexOf(item)
}
