/*
 * Lists the membership problem kinds for external onboarding: NONE marks no problem, UNKNOWN is a
 * catch-all, and the rest fall into the network-level and step groups marked below. The type has
 * no members or logic of its own.
 */
package com.syrino.android.features.onboarding.external.models.constants

enum class ExternalMembershipProblem
{
    //Not a Problem
    NONE,

    //Unknown
    UNKNOWN,

    //network-level problems
    REJOIN,
    REMOVED,
    BANNED,

    //step problems
    STALE_REQUEST_ACCESS,
    STALE_MEMBERSHIP_STATUS,
    PRIVATE_QUESTIONS_UNANSWERED,
    PRIVATE_APPROVAL_PENDING,
    PRIVATE_REQUEST_DENIED,
    PAID_BUNDLE_ARCHIVED,
    PAID_BUNDLE_UNAVAILABLE,
    PAID_PAYMENT_LAPSED,
    PAID_BUNDLE_SELECTION,
    PAID_QUESTIONS_UNANSWERED,
    PAID_QUESTIONS_AND_APPROVAL_UNANSWERED,
    PAID_APPROVAL_PENDING,
    PAID_QUESTIONS_AND_APPROVAL_PENDING,
    PAID_GATELESS_PENDING_PAYMENT,
    PAID_QUESTIONS_PENDING_PAYMENT,
    PAID_APPROVAL_PENDING_PAYMENT,
    PAID_QUESTIONS_AND_APPROVAL_PENDING_PAYMENT,
    PAID_APPROVAL_DENIED,
    PAID_QUESTIONS_AND_APPROVAL_DENIED
}
