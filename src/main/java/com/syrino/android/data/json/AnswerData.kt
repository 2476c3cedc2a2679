package com.syrino.android.data.json

import com.syrino.android.features.quiz.data.QuizAttemptThinData

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Reply to answering a poll or quiz question: the answer and the updated choice.
 */
class AnswerData : JsonData()
{
    @SerializedName("id")        @JvmField var id: Long = DEFAULT_LONG
    @SerializedName("post_id")   @JvmField var postId: Long = DEFAULT_LONG
    @SerializedName("choice_id") @JvmField var choiceId: String = DEFAULT_STRING
    @SerializedName("value")     @JvmField var value: Double = 0.0
    @SerializedName("choice")    @JvmField var choice: ChoiceData = ChoiceData()
    @SerializedName("user")      @JvmField var user: MemberData = MemberData()
    /** The quiz attempt as it stands after this answer; sent when the answer asks for it. */
    @SerializedName("quiz_attempt") @JvmField var quizAttempt: QuizAttemptThinData = QuizAttemptThinData()

    override fun isEmpty(): Boolean = choiceId.isEmpty()
}
