/*
 * Loads every member of a space, tag, network or conversation in one request and keeps them as
 * Avatars for display. fetchNext calls the network presenter, and handleFetchedMembers maps the
 * items, appends them and hands the raw data to the conversation if there is one. Between
 * registerPresenceMonitoring and unregisterPresenceMonitoring, realtime presence updates reach
 * onPresenceUpdate, which moves a member who comes online to the top and calls dataChangedHandler.
 */
package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class MemberPresence private constructor(
    private val spaceId: Long,
    private val tagId: Long
) : SpacePresence<Avatar>()
{
    companion object
    {
        @JvmStatic
        fun createForConversation(conversation: Conversation): MemberPresence
        {
            if (conversation.isSingleUser)
            {
                Timber.w("Member presence model was created for a pair chat!")
            }

            // The conversation id is used as the space id for the member request.
            return MemberPresence(conversation.id, -1).apply {
                this.conversation = conversation
            }
        }

        @JvmStatic
        fun createForNetwork(): MemberPresence
        {
            return MemberPresence(Network.current().id, -1)
        }

        @JvmStatic
        fun createForSpace(spaceId: Long, secondarySpaceId: Long = -1): MemberPresence
        {
            return MemberPresence(spaceId, secondarySpaceId)
        }

        @JvmStatic
        fun empty(): MemberPresence
        {
            // Both ids are -1, the same value the other factories pass for no secondary id.
            return MemberPresence(-1, -1)
        }
    }

    var conversation: Conversation? = null
    var dataChangedHandler: MNAction? = null

    /**
     * Created once and kept, so unregisterPresenceMonitoring removes the same instance that
     * registerPresenceMonitoring added.
     */
    private val callback: MNConsumer<PresenceData> = MNConsumer { payload -> onPresenceUpdate(payload) }

    override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>)
    {
        if (!hasNext)
        {
            Timber.d("Member Presence has been loaded. Nothing more to paginate.")
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }

        NetworkPresenter.getSpacePresenceMembers(
            handler,
            spaceId,
            tagId,
            { result: ListData<MemberData> -> handleFetchedMembers(onSuccess, result) },
            { error: CommandError -> MNCallback.safeInvoke(onError, error) })
    }

    fun registerPresenceMonitoring()
    {
        Presence.registerCallback(callback)
    }

    fun unregisterPresenceMonitoring()
    {
        Presence.unregisterCallback(callback)
    }

    internal fun handleFetchedMembers(onSuccess: MNConsumer<Int>, result: ListData<MemberData>)
    {
        Timber.d("Fetched ${result.items.size} Members...")
        // There is no paging here: after the first response, later fetchNext calls report 0
        // without a request.
        hasNext = false

        val members = result.items.map {
            // Private chats track all status updates; any other case, including no conversation,
            // tracks presence only.
            val updateTrackingMode = if (conversation?.isPrivateChat == true) {
                Avatar.UpdateTrackingMode.ALL_STATUS
            } else {
                Avatar.UpdateTrackingMode.PRESENCE_ONLY
            }

            Avatar.createForPerson(it, updateTrackingMode) }

        memberList.addAll(members)
        conversation?.setPairedMembers(result.items)

        MNCallback.safeInvoke(onSuccess, result.items.size)
    }

    internal fun onPresenceUpdate(payload: PresenceData)
    {
        // Offline updates are ignored; for an online one, a listed member moves to index 0, and
        // dataChangedHandler runs even when the id is not in the list.
        if (payload.isOnline)
        {
            val curUser = memberList.firstOrNull { it.id == payload.id }
            if (null != curUser)
            {
                memberList.remove(curUser)
                memberList.add(0, curUser)
            }

            MNCallback.safeInvoke(dataChangedHandler)
        }
    }
}
