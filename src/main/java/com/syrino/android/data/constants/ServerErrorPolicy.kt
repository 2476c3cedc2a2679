package com.syrino.android.data.constants

/**
 * Controls how server errors of a request are surfaced.
 */
enum class ServerErrorPolicy {
    /**
     * DEFAULT applies the normal handling; IGNORE suppresses errors; the BUBBLE values pass the
     * named kinds of errors up to the caller.
     */
    DEFAULT,
    IGNORE,
    BUBBLE_CRITICAL,
    BUBBLE_SESSION,
    BUBBLE_PAYMENT,
    BUBBLE_AND_HANDLE,
    BUBBLE_ALL
}
