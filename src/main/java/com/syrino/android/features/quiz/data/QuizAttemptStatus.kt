/*
 * Lists the states a quiz attempt can be in, each mapped by Gson to its lowercase JSON string.
 */
package com.syrino.android.features.quiz.data

import com.google.gson.annotations.SerializedName

enum class QuizAttemptStatus {
    @SerializedName("ongoing")
    ONGOING,
    @SerializedName("failed")
    FAILED,
    @SerializedName("passed")
    PASSED,
    @SerializedName("completed")
    COMPLETED,
    @SerializedName("force_canceled")
    FORCE_CANCELED
}
