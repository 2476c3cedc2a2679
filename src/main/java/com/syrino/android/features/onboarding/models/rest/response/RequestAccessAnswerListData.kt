package com.syrino.android.features.onboarding.models.rest.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.finance.RequestAccessAnswerData

/**
 * The answers a user gave to a bundle's profile questions.
 */
class RequestAccessAnswerListData : JsonData()
{
    @SerializedName("answers") var answers = ArrayList<RequestAccessAnswerData>()

    override fun isEmpty() = answers.isEmpty()
}
