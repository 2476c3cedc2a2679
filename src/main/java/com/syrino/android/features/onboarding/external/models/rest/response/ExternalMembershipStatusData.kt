package com.syrino.android.features.onboarding.external.models.rest.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData

/**
 * The user's membership status for a bundle: which gates the bundle has, whether the profile
 * questions are answered, and the invite request awaiting the host.
 */
class ExternalMembershipStatusData : JsonData()
{
    @SerializedName("id") var id = DEFAULT_LONG
    @SerializedName("bundle") var bundle = BundleData()
    @SerializedName("plan_id") var planId = DEFAULT_LONG
    @SerializedName("approval_gate_required") var approvalGateRequired = false
    @SerializedName("profile_questions_gate_required") var profileQuestionsGateRequired = false
    @SerializedName("profile_questions_answered") var profileQuestionsAnswered = false
    @SerializedName("invite_request") var inviteRequest = RequestAccessStatusData()

    override fun isEmpty() = id == DEFAULT_LONG
}
