/*
 * Lists the membership problems internal onboarding can name, grouped as none, unknown,
 * free-network, private-gate and paid-network cases; the entries carry no data or methods, so each
 * is only a tag.
 */
package com.syrino.android.features.onboarding.internal.models.constants

enum class InternalMembershipProblem {
    NONE,               // No problems

    // All problems
    UNKNOWN,

    // Free network problems
    REJOIN,
    STALE_REQUEST_ACCESS,
    STALE_MEMBERSHIP_STATUS,
    STARTING_NEW_INTERNAL_ONBOARDING_SESSION,

    // PRIVATE GATE OPTIONS
    PRIVATE_QUESTIONS_UNANSWERED,
    PRIVATE_APPROVAL_PENDING,
    PRIVATE_REQUEST_DENIED,


    // Paid network problems
    PAID_BUNDLE_ARCHIVED,
    PAID_BUNDLE_UNAVAILABLE,
    PAID_PAYMENT_LAPSED,
    PAID_BUNDLE_SELECTION,

    // GATE OPTIONS
    PAID_QUESTIONS_UNANSWERED,
    PAID_QUESTIONS_AND_APPROVAL_UNANSWERED,

    /**
     * Within the paid gate group, values run from unanswered to pending to denied.
     */
    PAID_APPROVAL_PENDING,
    PAID_QUESTIONS_AND_APPROVAL_PENDING,
    PAID_GATELESS_PENDING_PAYMENT,

    PAID_QUESTIONS_PENDING_PAYMENT,
    PAID_APPROVAL_PENDING_PAYMENT,
    QUESTIONS_AND_APPROVAL_PENDING_PAYMENT,

    PAID_APPROVAL_DENIED,
    PAID_QUESTIONS_AND_APPROVAL_DENIED
}
