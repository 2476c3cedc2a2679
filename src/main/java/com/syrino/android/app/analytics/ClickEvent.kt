/*
 * Each constant pairs with a fixed lowercase string that mirrors its name. Renaming a constant
 * alone leaves the sent id unchanged, but editing a clickName changes what analytics receives for
 * that click. The enum has no behaviour beyond holding these strings.
 */
package com.syrino.android.app.analytics

/**
 * The clicks tracked for analytics; the clickName is sent as the event's object id.
 */
enum class ClickEvent(val clickName: String) {
    /**
     * Plain and social sign-in and sign-up are kept as separate ids, so the two ways of entering
     * stay apart in the data.
     */
    SIGN_IN("sign_in"),
    SIGN_UP("sign_up"),
    SOCIAL_SIGN_IN("social_sign_in"),
    SOCIAL_SIGN_UP("social_sign_up"),
    SELECT_NETWORK("select_network"),
    REQUEST_NETWORK_LIST("request_network_list"),
    SELECT_BUNDLE("select_bundle"),
    SELECT_PLAN("select_plan"),
    SELECT_DIFFERENT_PLAN("select_different_plan"),
    BUY("buy"),
    DELETE_ACCOUNT("delete_account"),
    RESUBSCRIBE_BUTTON("resubscribe_button"),
    CHANGE_SUBSCRIPTION_BUTTON("change_subscription_button"),
    CANCEL_SUBSCRIPTIONS_BUTTON("cancel_subscriptions_button"),
    CONTACT_SUPPORT_BUTTON("contact_support_button"),
    INVOICES_ITEM_VIEW_INVOICE("invoices_item_view_invoice"),
    /**
     * From here the entries come in pairs for each purchase section, one for tapping an item and
     * one for that section's view-more button. The section prefix is the same in the constant and
     * in its string.
     */
    UPCOMING_CHARGES_YOUR_PURCHASE_ITEM("upcoming_charges_your_purchase_item"),
    UPCOMING_CHARGES_VIEW_MORE_BUTTON("upcoming_charges_view_more_button"),
    ACTIVE_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM("active_subscriptions_your_purchase_item"),
    ACTIVE_SUBSCRIPTIONS_VIEW_MORE_BUTTON("active_subscriptions_view_more_button"),
    ONE_TIME_YOUR_PURCHASE_ITEM("one_time_your_purchase_item"),
    ONE_TIME_VIEW_MORE_BUTTON("one_time_view_more_button"),
    FREE_YOUR_PURCHASE_ITEM("free_your_purchase_item"),
    FREE_VIEW_MORE_BUTTON("free_view_more_button"),
    TOKEN_GATED_YOUR_PURCHASE_ITEM("token_gated_your_purchase_item"),
    TOKEN_GATED_VIEW_MORE_BUTTON("token_gated_view_more_button"),
    PENDING_YOUR_PURCHASE_ITEM("pending_your_purchase_item"),
    PENDING_VIEW_MORE_BUTTON("pending_view_more_button"),
    PAST_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM("past_subscriptions_your_purchase_item"),
    PAST_SUBSCRIPTIONS_VIEW_MORE_BUTTON("past_subscriptions_view_more_button")
}
