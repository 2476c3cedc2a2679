/*
 * Builds the request body for the user's two onboarding flags from a UserOnboardingData, copying
 * both booleans under the same JSON keys that the data class reads.
 */
package com.syrino.android.features.welcomechecklist.models.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.welcomechecklist.models.json.data.UserOnboardingData

class UserOnboardingBody
{
    @SerializedName("completed_welcome_checklist") private var welcomeChecklistCompleted : Boolean? = null
    @SerializedName("seen_autojoin_space_hint") private var autoJoinSpaceHintSeen : Boolean? = null

    companion object
    {
        @JvmStatic
        fun create(data: UserOnboardingData) : UserOnboardingBody
        {
            // Both fields start null and are set here, so a body made by create always has a value
            // for each key.
            return UserOnboardingBody().apply {
                welcomeChecklistCompleted = data.isWelcomeChecklistComplete
                autoJoinSpaceHintSeen = data.isAutoJoinCoachmarkDismissed
            }
        }
    }
}
