/*
 * Holds log-label strings as compile-time constants; most are declared with an explicit String
 * type.
 */
package com.syrino.android.app.analytics.legacy.constants

object LegacyLogLabel
{
    const val DEEP_LINK_ERROR : String = "deep_link_error"
    const val DEEP_LINK_NO_MATCH : String = "deep_link_no_match"
    const val EMPTY_APP_CONFIG : String = "empty_app_config"
    const val EMPTY_CACHED_USER_DATA : String = "empty_cached_user_data"
    const val EMPTY_COMMUNITY_ERROR : String = "empty_current_community_error"
    const val EMPTY_IMAGE_URL : String = "empty_image_url"
    const val EMPTY_SPACE_LIST : String = "empty_space_list"
    // Has no declared type, but a const val initialised with a string literal is inferred as
    // String, the same as its neighbours.
    const val EMPTY_USER_DATA = "empty_user_data"
    const val MAIN_FRAGMENT_RELOAD : String = "main_fragment_reload_error"
    const val RESTORE_USER_DATA : String = "restore_user_data"
    const val CAMERA_ERROR : String = "camera_runtime_exception"
}
