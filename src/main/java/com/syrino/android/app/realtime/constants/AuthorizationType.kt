package com.syrino.android.app.realtime.constants

/**
 * Which token a Pusher connection authorizes with: none (public channels), the application token
 * or the user token. Each type gets its own connection.
 */
enum class AuthorizationType {
    NONE,
    APPLICATION,
    USER,
}
