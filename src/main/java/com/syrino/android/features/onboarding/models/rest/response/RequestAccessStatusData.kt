package com.syrino.android.features.onboarding.models.rest.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.finance.RequestAccessAnswerData
import com.syrino.android.data.json.finance.RequestAccessQuestionData

/**
 * The user's request to join: its status ("pending", "approved", "rejected"), the host's
 * rejection reason, and the questions with the answers given so far.
 */
class RequestAccessStatusData : JsonData()
{
    @SerializedName("status") var status = DEFAULT_STRING
    @SerializedName("rejection_reason") var rejectionReason = DEFAULT_STRING
    @SerializedName("questions") var questions = ArrayList<RequestAccessQuestionData>()
    @SerializedName("answers") var answers = ArrayList<RequestAccessAnswerData>()

    val questionsAndAnswers: List<RequestAccessAnswerData>
        get() = answers

    override fun isEmpty() = status.isEmpty()
}
