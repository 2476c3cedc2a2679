package com.syrino.android.app.analytics

/**
 * These are the current screen types we are tracking for analytics.
 * New screens can be added as needed.
 */
enum class ViewScreenEvent(val screenName: String) {
    /**
     * The screenName values are sent as event names and object ids, so renaming one splits its
     * reported data.
     */
    CHOOSER("chooser"),
    NETWORK_SEARCH("network_search"),
    NETWORK_CREATION_SIGN_UP("network_creation_sign_up"),
    SIGN_UP("sign_up"),
    SIGN_IN("sign_in"),
    SSO_AUTH("sso_auth"),
    PLAN_SELECTION("plan_selection"),
    PLAN_RESELECTION("plan_reselection"),
    CURTAIN("curtain"),
    DELETE_ACCOUNT("delete_account"),
    PAYMENT_CONFIRM("payment_confirm"),
    MEMBERSHIP_STATUS("membership_status"),
    FIND_NETWORKS_PROMPT("find_networks_prompt"),
    PRIVATE_SCREENING_QUESTIONS("private_screening_questions"),
    PAID_SCREENING_QUESTIONS("paid_screening_questions"),
    PAID_SCREENING_QUESTIONS_WITH_APPROVAL("paid_screening_questions_with_approval"),
    BILLING_YOUR_PURCHASES_LAYOUT("billing_your_purchases_layout")
}
