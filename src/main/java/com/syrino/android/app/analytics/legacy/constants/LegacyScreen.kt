/*
 * Defines screen names as compile-time string constants that are inlined at each use site. Unlike
 * the id and type constants, the values are Title Case words separated by spaces, so they cannot
 * be derived by lowercasing or underscoring the constant names.
 */
package com.syrino.android.app.analytics.legacy.constants

object LegacyScreen {
    const val LOGIN = "Login"
    const val FEED = "Feed"
    /**
     * Spelled with a capital letter, so it is not equal to LegacyObjectId.CHAT or
     * LegacyObjectType.CHAT under case-sensitive comparison.
     */
    const val CHAT = "Chat"
    const val SETTINGS = "Settings"
    const val COMPOSE = "Compose"
    const val SETTINGS_ACCOUNT = "Settings Account"
    const val SETTINGS_NOTIFICATIONS = "Settings Notifications"
    const val SETTINGS_CHAT = "Settings Chat"
    const val SETTINGS_FEEDBACK_AND_INFO = "Settings Feedback and Info"
    const val NOTIFICATION = "Notification"
    const val ARTICLE_DETAIL = "Article Detail"
    const val SEGMENT_PICKER = "Segment Picker"
    const val FILTERED_FEED = "Filtered Feed"
    const val PROFILE = "Profile"
    const val PROFILE_ACTIVITY = "Profile Activity"
    const val PROFILE_INTRODUCTION = "Profile Introduction"
    const val PROFILE_MEMBERS = "Profile Members"
    const val INTRODUCTION_DETAIL = "Introduction Detail"
    const val PROFILE_EDITOR = "Profile Editor"
    /**
     * The value is plural while the constant name is singular; match the value as written.
     */
    const val PROFILE_NOTIFICATION = "Profile Notifications"
    const val FACE_DISCOVERY = "Face Discovery"
    const val TIP_DETAIL = "Tip Detail"
    const val EMAIL_LOGIN = "Email Login"
    const val EMAIL_SIGN_UP = "Email Sign Up"
    const val EMAIL_VERIFICATION = "Email Verification"
    const val SEARCH = "Search"
    const val POLL_DETAIL = "Poll Detail"
    const val USER_PASSWORD = "User Password"
    const val WELCOME = "Welcome"
    const val LOCATION_PICKER = "Location Picker"
    const val USER_INFO = "User Info"
    const val WEB_UI = "Web UI"
}
