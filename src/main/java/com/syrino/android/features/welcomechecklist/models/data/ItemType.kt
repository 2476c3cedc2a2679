/*
 * Gives each checklist item kind the type string that WelcomeChecklistItem.dataType reports.
 */
package com.syrino.android.features.welcomechecklist.models.data

enum class ItemType(val type: String) {
    POST("Post"),
    SPACE("Space"),
    ONBOARDING_POINTER("OnboardingPointer"),
    CUSTOM_ONBOARDING_POINTER("CustomOnboardingPointer"),
}
