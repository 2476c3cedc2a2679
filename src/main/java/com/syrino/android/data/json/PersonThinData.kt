/*
 * Maps a person's profile with a nested referrer, primary segment, membership and feature
 * switches. Callers use copy for a separate instance, fullName and fullNameNewLine for display,
 * and isCurrentUser to match against the signed-in user. The id alone decides emptiness: any
 * negative id, including the -1 default, means no person.
 */
package com.syrino.android.data.json

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toFancyString
import kotlin.jvm.JvmField

open class PersonThinData : JsonData()
{
    @SerializedName("has_guessed_location")
    @JvmField
    var hasGuessedLocation = false

    /**
     * Null when the reply names no referrer; being the same type, referrers can nest.
     */
    @SerializedName("referred_by_user")
    @JvmField
    var referredByUser : PersonThinData? = null

    @SerializedName("id")
    @JvmField
    var id = DEFAULT_LONG

    @SerializedName("created_at")
    @JvmField
    var createdAt = DEFAULT_STRING

    @SerializedName("updated_at")
    @JvmField
    var updatedAt = DEFAULT_STRING

    @SerializedName("first_name")
    @JvmField
    var firstName = DEFAULT_STRING

    @SerializedName("last_name")
    @JvmField
    var lastName = DEFAULT_STRING

    @SerializedName("location")
    @JvmField
    var location = DEFAULT_STRING

    @SerializedName("is_default_avatar")
    @JvmField
    var isDefaultAvatar = true

    @SerializedName("avatar_url")
    @JvmField
    var avatarUrl = DEFAULT_STRING

    @SerializedName("avatar_id")
    @JvmField
    var avatarId = DEFAULT_LONG

    @SerializedName("canned_background_image_id")
    @JvmField
    var cannedBackgroundImageId = DEFAULT_STRING

    @SerializedName("background_image_url")
    @JvmField
    var backgroundImageUrl = DEFAULT_STRING

    @SerializedName("short_bio")
    @JvmField
    var miniBio = DEFAULT_STRING

    @SerializedName("primary_segment")
    @JvmField
    var segment = SegmentData()

    @SerializedName("membership")
    @JvmField
    var membership = MembershipData()

    @SerializedName("enabled_features")
    @JvmField
    var enabledFeatures = MemberEnabledFeaturesData()

    override fun isEmpty(): Boolean
    {
        return id < 0
    }

    override fun toString(): String
    {
        // Prints only ID, First and Last, in that order, since linkedMapOf keeps insertion order.
        return this.toFancyString(linkedMapOf(
            "ID" to id,
            "First" to firstName,
            "Last" to lastName
            ))
    }

    /**
     * Fills a new plain PersonThinData field by field, so subclass fields are never carried over.
     * Segment goes through its own copy, but referredByUser, membership and enabledFeatures are
     * the same instances, so changing a field inside them through the copy also shows on this
     * object.
     */
    fun copy() : PersonThinData
    {
        val data = PersonThinData()

        data.id = id
        data.createdAt = createdAt
        data.updatedAt = updatedAt
        data.firstName = firstName
        data.lastName = lastName
        data.referredByUser = referredByUser
        data.location = location
        data.hasGuessedLocation = hasGuessedLocation
        data.isDefaultAvatar = isDefaultAvatar
        data.avatarUrl = avatarUrl
        data.avatarId = avatarId
        data.cannedBackgroundImageId = cannedBackgroundImageId
        data.backgroundImageUrl = backgroundImageUrl
        data.miniBio = miniBio
        data.segment = segment.copy()
        data.membership = membership
        data.enabledFeatures = enabledFeatures

        return data
    }

    val fullName : String
        get()
        {
            // Joining then trimming removes the separator left when either part is empty, so a
            // person with only a first name gets just that name.
            return TextUtils.join(" ", arrayOf(firstName, lastName)).trim()
        }

    val fullNameNewLine : String
        get()
        {
            return TextUtils.join("\n", arrayOf(firstName, lastName)).trim()
        }

    /**
     * Reads User.current() on every call, so the result follows whoever is signed in at that
     * moment.
     */
    fun isCurrentUser() = id == User.current().id
}
