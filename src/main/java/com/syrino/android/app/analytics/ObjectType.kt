/*
 * Lists the object kinds for analytics events, each with the string sent as the event's object
 * type.
 */
package com.syrino.android.app.analytics

enum class ObjectType(val type: String) {
    MEMBER_FUNNEL("member_funnel"),
    FINANCE_PAYMENTS_BUNDLE("finance/payments/bundle"),
    FINANCE_PAYMENTS_PLAN("finance/payments/plan"),
    POPUP("popup"),
    BUTTON("button"),
    INVOICE_LINK("invoice_link"),
    MODAL("modal")
}
