/*
 * Holds the user's two onboarding flags as parsed from JSON, and a missing key leaves its flag
 * false.
 */
package com.syrino.android.features.welcomechecklist.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class UserOnboardingData : JsonData()
{
    @JvmField @SerializedName("seen_autojoin_space_hint") var isAutoJoinCoachmarkDismissed : Boolean = false
    @JvmField @SerializedName("completed_welcome_checklist") var isWelcomeChecklistComplete : Boolean = false

    /**
     * The object is always non-empty, even when no flag was present.
     */
    override fun isEmpty() = false
}
