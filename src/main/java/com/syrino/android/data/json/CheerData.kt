/*
 * Gson-mapped cheer that links a user to a creation time, with the name and avatar read straight
 * from that user.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.models.User

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class CheerData : JsonData()
{
    @SerializedName("id") var id: Long = -1L
    @JvmField @SerializedName("user") var user = PersonThinData()
    @SerializedName("created_at") var createdAt: String = ""

    val userFirstName: String get() = user.firstName
    val userFullName: String get() = user.fullName
    val avatarUrl: String get() = user.avatarUrl

    override fun isEmpty(): Boolean = id < 0L
    fun isCurrentUserCheer(): Boolean = user.id == User.current().id

    companion object
    {
        // Stamps the server time and the current user but leaves id at -1, so isEmpty returns true
        // for the result.
        @JvmStatic
        fun createFromCurrentUser() = CheerData().apply {
            createdAt = TimeKeeper.getInstance().serverTimeISO8601
            user = User.current().toPersonThin()
        }
    }
}
