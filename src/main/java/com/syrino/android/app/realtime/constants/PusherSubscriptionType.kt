package com.syrino.android.app.realtime.constants

/**
 * The kind of Pusher channel: public, private (authorized) or presence (authorized, with member
 * tracking).
 */
enum class PusherSubscriptionType {
    PUBLIC,
    PRIVATE,
    PRESENCE,
}
