package com.syrino.android.features.onboarding.models.rest.request

import com.google.gson.annotations.SerializedName

/**
 * Request body carrying the user's answers to the request-access (profile) questions.
 */
class RequestAccessBody
{
    @SerializedName("answers") val answers = ArrayList<RequestAccessAnswerBody>()
}
