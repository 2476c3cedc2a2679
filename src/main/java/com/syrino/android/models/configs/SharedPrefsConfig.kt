/*
 * Collects shared-preference key names, with fixed keys as constants. Keys scoped to one user or
 * network are built by appending that id to a fixed prefix. The companion's @JvmStatic functions
 * let Java call them on the class. Their default arguments read User.current() or
 * Network.current() on each call, so the key follows whichever user or network is current at that
 * moment.
 */
package com.syrino.android.models.configs

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User

class SharedPrefsConfig {
    companion object {
        const val PREF_APP_LAST_START_TIMESTAMP: String = "pref_app_last_start_timestamp"
        const val PREF_APP_LAST_REVIEW_PROMPT_TIMESTAMP: String =
            "pref_app_last_review_prompt_timestamp"
        const val PREF_APP_TOKEN: String = "pref_app_token"
        const val PREF_UTM: String = "pref_utm"
        const val PREF_MAINTENANCE_URL: String = "pref_maintenance_url"
        const val PREF_CURRENT_COMMUNITY_ID: String =
            "pref_current_community_id"
        const val PREF_USER_TOKEN: String = "pref_user_token_v2"
        const val PREF_UUID: String = "pref_uuid"
        const val PREF_MUTE_POST_WARNING: String = "pref_mute_post_warning"
        const val PREF_SHOWED_NEW_COMMUNITY_ALERT: String = "pref_showed_new_community_alert"
        const val PREF_ENABLE_PULSE_ANIMATION: String =
            "pref_enable_pulse_animation"
        const val PREF_JIRA_USER: String = "pref_jira_user"
        const val PREF_JIRA_SQUAD: String = "pref_jira_squad"
        const val PREF_JIRA_USER_FRIENDLY: String = "pref_jira_user_friendly"
        const val PREF_JIRA_SQUAD_FRIENDLY: String = "pref_jira_squad_friendly"
        const val PREF_AUTOPLAY_FACE_EXPLORER: String = "pref_autoplay_faceexplorer"
        const val PREF_SHOWED_VISIBILITY_CONTEXT_TOOLTIP: String =
            "pref_showed_visibility_context_tooltip"
        const val PREF_DATADOG_CLIENT_TOKEN: String = "pref_datadog_client_token"
        const val PREF_DATADOG_APP_ID: String = "pref_datadog_app_id"
        const val PREF_TOTAL_APP_START_COUNT: String = "pref_total_app_start_count"
        const val PREF_APP_UNIQUE_DAY_START_COUNT: String =
            "pref_app_unique_day_start_count"
        const val PREF_APP_CONTRAST_MODE: String = "pref_app_contrast_mode"

        const val PREF_LOCATION: String = "pref_location"

        /**
         * With userId 42 this yields pref_sticky_navigation_destination_42, so each user keeps a
         * separate stored destination.
         */
        @JvmStatic
        @JvmOverloads
        fun getStickyNavigationDestinationKey(userId: Long = User.current().id): String {
            return "pref_sticky_navigation_destination_$userId"
        }

        @JvmStatic
        @JvmOverloads
        fun getVideoCaptionsEnabledKey(): String {
            return "pref_video_actions_enabled"
        }

        @JvmStatic
        fun getShouldShowWelcomeChecklistDetailKey(userId: Long = User.current().id): String {
            return "pref_should_show_welcome_checklist_detail_$userId"
        }

        /**
         * The key is scoped per network: networkId 7 gives
         * pref_last_past_due_reminder_timestamp_7.
         */
        @JvmStatic
        @JvmOverloads
        fun getLastPastDueReminderTimestampKey(networkId: Long = Network.current().id): String {
            return "pref_last_past_due_reminder_timestamp_$networkId"
        }

        @JvmStatic
        @JvmOverloads
        fun getDraftPostKey(isQuestion: Boolean = false): String {
            // Questions and posts use separate prefixes, so a draft of one never overwrites a
            // draft of the other.
            val prefix = if (isQuestion) "pref_draft_question" else "pref_draft_post"
            // The id is appended with no separator, so network 7 gives pref_draft_post7 or
            // pref_draft_question7. Because there is no network parameter, the key always follows
            // the current network.
            return prefix + Network.current().id
        }
    }
}
