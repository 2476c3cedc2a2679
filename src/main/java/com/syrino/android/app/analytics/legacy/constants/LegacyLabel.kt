/*
 * Holds label strings as compile-time constants, each value the lowercase snake-case form of its
 * name, grouped by prefixes such as comment, post, profile and feed.
 */
package com.syrino.android.app.analytics.legacy.constants

object LegacyLabel
{
    const val APP_TOKEN = "app_token"
    const val CHEER_CREATOR_PROFILE = "cheer_creator_profile"
    const val COMMENT_CHEER = "comment_cheer"
    const val COMMENT_CREATOR_PROFILE = "comment_creator_profile"
    const val COMMENT_DELETE = "comment_delete"
    const val COMMENT_SHARE = "comment_share"
    const val FEED_REFRESH = "feed_refresh"
    const val FEED_SCROLL = "feed_scroll"
    const val POST_CHEER = "post_cheer"
    const val POST_CREATOR_PROFILE = "post_creator_profile"
    const val POST_DARKEN = "post_darken"
    const val POST_DELETE = "post_delete"
    const val POST_DETAIL = "post_detail"
    const val POST_DISMISS = "post_dismiss"
    const val POST_EDIT = "post_edit"
    const val POST_FACE_PILE = "post_face_pile"
    const val POST_MORE = "post_more"
    const val POST_SHARE = "post_share"
    const val POST_UNCHEER = "post_uncheer"
    const val PROFILE_ACTIVITY = "profile_activity"
    const val PROFILE_AVATAR = "profile_avatar"
    const val PROFILE_MEMBERS = "profile_members"
    const val PROFILE_NOTIFICATION = "profile_notification"
    // USER_TOKEN and APP_TOKEN are the two token labels; like every other entry here, each value
    // matches its constant name.
    const val USER_TOKEN = "user_token"
}
