/*
 * Records which choice a user picked in one poll and with what value; it is empty while postId
 * still holds DEFAULT_LONG. fromAnswerData copies an AnswerData's choice id and value and attaches
 * the given post id.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The user's answer to one poll.
 */
class UserPollData : JsonData()
{
    @SerializedName("post_id")   @JvmField var postId: Long = DEFAULT_LONG
    @SerializedName("choice_id") @JvmField var choiceId: String = DEFAULT_STRING
    @SerializedName("value")     @JvmField var value: Double = 0.0

    override fun isEmpty(): Boolean = postId == DEFAULT_LONG

    companion object
    {
        @JvmStatic
        fun fromAnswerData(postId: Long, answer: AnswerData): UserPollData = UserPollData().apply {
            this.postId = postId
            choiceId = answer.choiceId
            value = answer.value
        }
    }
}
