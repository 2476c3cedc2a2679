/*
 * Holds one chat message that Gson maps from JSON keys. Its defaults mark an unset message: id -1,
 * type "text" and empty strings. The timing helpers parse createdAt as ISO 8601 into epoch
 * seconds, and ageInSeconds and exceedsSeparatorThreshold compare two messages by that value
 * against the configured separator gap. isCurrentUser compares the embedded member's id with the
 * current user's id.
 */
package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.isNotNullNorEmpty
import com.syrino.android.data.models.User
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.extensions.toFancyString
import kotlin.jvm.JvmField
import kotlin.math.abs

class ChatMessageData : JsonData()
{
    ///////////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////////

    @SerializedName("conversation")
    @JvmField
    var conversation: ConversationData? = null

    /**
     * Nullable, so hasEmbeddedLink reads it through isNotNullNorEmpty rather than directly.
     */
    @SerializedName("embedded_link")
    @JvmField
    var embeddedLink: EmbeddedLinkData? = null

    @SerializedName("has_overflow")
    @JvmField
    var hasOverflow = false

    /**
     * The default of -1 is what isEmpty treats as "no message"; any id at or below -1 counts as
     * empty.
     */
    @SerializedName("id")
    @JvmField
    var id: Long = -1

    @SerializedName("conversation_id")
    @JvmField
    var conversationId = -1L

    /**
     * Must be an ISO 8601 string, because createdAtEpoch parses it on every read of the age
     * helpers.
     */
    @SerializedName("created_at")
    @JvmField
    var createdAt = ""

    @SerializedName("user")
    @JvmField
    var user = MemberData()

    @SerializedName("type")
    @JvmField
    var type = "text"

    @SerializedName("html_text")
    @JvmField
    var htmlText = ""

    @SerializedName("link")
    @JvmField
    var link = ""

    @SerializedName("file_name")
    @JvmField
    var fileName = ""

    /**
     * Fed by the "image_url" key, not a key named after thumbnails.
     */
    @SerializedName("image_url")
    @JvmField
    var thumbnailUrl = ""

    ///////////////////////////////////////////////////////////////////////////
    // Public Functions
    ///////////////////////////////////////////////////////////////////////////

    override fun isEmpty() = id <= -1

    override fun toString(): String
    {
        // linkedMapOf keeps the labels in this order, and only these four fields appear in the
        // output.
        return this.toFancyString(linkedMapOf(
            "ID" to id,
            "Conversation ID" to conversationId,
            "User" to user,
            "Type" to type
        ))
    }

    /**
     * Current local epoch seconds minus the creation epoch; a message created at 940 and read at
     * 1000 is 60 seconds old.
     */
    val ageInSeconds: Long get() = TimeWizard.getLocalDateTime().toEpochSecond() - createdAtEpoch

    /**
     * Because both ages use the same clock, the absolute difference equals the gap between
     * creation times, so argument order does not matter; ages 600 and 30 against a 300-second
     * setting give 570 > 300, which is true.
     */
    fun exceedsSeparatorThreshold(otherMessage: ChatMessageData): Boolean =
        abs(otherMessage.ageInSeconds - ageInSeconds) > AppConfig.getChatSeparatorSeconds()

    ///////////////////////////////////////////////////////////////////////////
    // Getters and Setters
    ///////////////////////////////////////////////////////////////////////////

    val createdAtEpoch: Long get() = createdAt.parseAsISO8601().toEpochSecond()
    val creatorId: Long get() = user.id

    fun isCurrentUser(): Boolean = user.id == User.current().id

    val hasEmbeddedLink: Boolean get() = embeddedLink.isNotNullNorEmpty()
}
