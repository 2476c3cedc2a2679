package com.syrino.android.features.onboarding.models.rest.request

import com.google.gson.annotations.SerializedName

/**
 * One answer in a [RequestAccessBody]: the question id and the text given for it.
 */
class RequestAccessAnswerBody
{
    @SerializedName("question_id") var id = -1L
    @SerializedName("text") var text = ""
}
