/*
 * Holds one conversation as Gson maps it from JSON. This covers its title, type, members, unread
 * count and the last message as a nested ChatMessageData. copyFrom overwrites this instance from a
 * fresh server copy, and updateFromRealtime advances the unread count and last-message fields when
 * a realtime payload reports a new message. The age helpers parse lastMessageAt as ISO 8601, so
 * that field must hold a parseable timestamp before they are read.
 */
package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.ConversationType
import kotlin.jvm.JvmField

class ConversationData : JsonData()
{
    ///////////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////////

    @SerializedName("muted")
    @JvmField
    var isMuted = false

    @SerializedName("unread_message_count")
    @JvmField
    var unreadMessageCount = 0

    @SerializedName("id")
    @JvmField
    var id = -1L

    @SerializedName("title")
    @JvmField
    var title = ""

    @SerializedName("channel_name")
    @JvmField
    var channelName = ""

    /**
     * Nullable even though it defaults to PRIVATE, so callers must handle a missing type.
     */
    @SerializedName("type")
    @JvmField
    var type: ConversationType? = ConversationType.PRIVATE

    @SerializedName("avatar_urls")
    @JvmField
    var avatarUrls: List<String> = arrayListOf()

    /**
     * -1 is the default before any count is known.
     */
    @SerializedName("member_count")
    @JvmField
    var memberCount = -1

    @SerializedName("other_user_ids")
    @JvmField
    var otherUserIds: List<Long> = arrayListOf()

    @SerializedName("created_at")
    @JvmField
    var createdAt = ""

    @SerializedName("updated_at")
    @JvmField
    var updatedAt = ""

    @SerializedName("last_message_at")
    @JvmField
    var lastMessageAt = ""

    @SerializedName("last_message")
    @JvmField
    var lastMessage = ChatMessageData()

    @SerializedName("users")
    @JvmField
    var users: List<PersonThinData> = ArrayList()

    ///////////////////////////////////////////////////////////////////////////
    // Public Functions
    ///////////////////////////////////////////////////////////////////////////

    override fun isEmpty() = id <= -1

    /**
     * Overwrites this instance in place from data. users is copied into a new ArrayList, while
     * avatarUrls and lastMessage are assigned as the same objects held by data.
     */
    fun copyFrom(data: ConversationData)
    {
        id = data.id
        this.title = data.title
        channelName = data.channelName
        memberCount = data.memberCount
        type = data.type
        avatarUrls = data.avatarUrls
        isMuted = data.isMuted
        createdAt = data.createdAt
        updatedAt = data.updatedAt
        lastMessageAt = data.lastMessageAt
        unreadMessageCount = data.unreadMessageCount
        lastMessage = data.lastMessage
        users = ArrayList(data.users)
    }

    /**
     * Payloads that are not new messages leave the conversation unchanged.
     */
    fun updateFromRealtime(messagePayload: ChatMessagePayload)
    {
        if (messagePayload.isNewMessage)
        {
            // Moves lastMessageAt to the new message's timestamp, so lastMessageEpoch and
            // lastMessageAgeInSeconds now measure from that message.
            lastMessageAt = messagePayload.message.createdAt
            // Each new-message payload adds exactly one; taking 3 unread and applying one payload
            // gives 4.
            unreadMessageCount++
            lastMessage = messagePayload.message
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters and Setters
    ///////////////////////////////////////////////////////////////////////////

    val lastMessageAgeInSeconds: Long get() = TimeWizard.getLocalDateTime().toEpochSecond() - lastMessageEpoch

    /**
     * Parses lastMessageAt on every read, so the value is never cached and follows later updates.
     */
    val lastMessageEpoch: Long get() = lastMessageAt.parseAsISO8601().toEpochSecond()
}
