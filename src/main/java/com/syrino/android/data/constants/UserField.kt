/*
 * Collects the string keys for user fields as compile-time constants under an annotation kept only
 * in source, so call sites use the raw strings and the annotation is gone after compilation. Most
 * keys are snake_case, but the two bitmap keys use hyphens.
 */
package com.syrino.android.data.constants

@Retention(AnnotationRetention.SOURCE)
annotation class UserField {
    companion object {
        const val AMBASSADOR_NEW_LEVEL_REACHED = "ambassador_new_level_reached"
        const val ANSWERED_POST_IDS = "answered_post_ids"
        const val AVATAR_ID = "avatar_id"
        /**
         * The hyphenated bitmap keys are separate from the snake_case avatar_id and
         * background_image_id keys, so the id and the bitmap are stored under different fields.
         */
        const val AVATAR_BITMAP = "avatar-bitmap"
        const val BACKGROUND_IMAGE_ID = "background_image_id"
        const val BACKGROUND_BITMAP = "background-bitmap"
        const val CHEERED_COMMENT_IDS = "cheered_comment_ids"
        const val CHEERED_POST_IDS = "cheered_post_ids"
        const val COMMENTED_POST_IDS = "commented_post_ids"
        const val COMPLETED_WELCOME_CHECKLIST = "completed_welcome_checklist"
        const val CANNED_BACKGROUND_IMAGE_ID = "canned_background_image_id"
        const val EMAIL = "email"
        const val ENABLED_FEATURES_OVERRIDES = "enabled_features_overrides"
        const val FIRST_NAME = "first_name"
        const val HAS_GUESSED_LOCATION = "has_guessed_location"
        const val ID = "id"
        const val INTRODUCTION = "introduction"
        const val LAST_NAME = "last_name"
        const val LATITUDE = "latitude"
        const val LOCATION = "location"
        const val LONGITUDE = "longitude"
        /**
         * The constant name and the key differ here: MINI_BIO maps to short_bio, so searching for
         * the key text will not find the constant name.
         */
        const val MINI_BIO = "short_bio"
        const val MUTED_SPACE_CONVERSATION_IDS = "muted_space_conversation_ids"
        const val NOTIFICATION_DELIVERY = "notification_delivery"
        const val NOTIFICATION_SETTINGS = "notification_settings"
        const val NOTIFICATIONS_DISABLED_SPACE_IDS = "notifications_disabled_space_ids"
        const val ONBOARDING_DATA = "onboarding_data"
        /**
         * The key has an embedded segment that the constant name omits, so the key must be copied
         * exactly rather than derived from the name.
         */
        const val PERSONAL_LINK_IDS = "personal_embedded_link_ids"
        const val PRIVACY_FOR_ACTIVITY_EMAILS_ACCEPTED = "privacy_for_activity_emails_accepted"
        const val PRIVACY_FOR_COMMERCIAL_EMAILS_ACCEPTED = "privacy_for_commercial_emails_accepted"
        const val PRIVACY_FOR_MEMBERS_ACCEPTED = "privacy_for_members_accepted"
        const val PRIVACY_FOR_HOSTS_ACCEPTED = "privacy_for_hosts_accepted"
        const val REPLIED_COMMENT_IDS = "replied_comment_ids"
        const val RSVPS_BY_EVENT_IDS = "rsvps_by_event_ids"
        const val RSVPS_BY_INSTANCE_IDS = "rsvps_by_instance_ids"
        const val SEEN_AUTOJOIN_SPACE_HINT = "seen_autojoin_space_hint"
        /**
         * Both segment constants map to keys prefixed with primary, and SEGMENT_TITLE points to a
         * name field rather than a title field.
         */
        const val SEGMENT_ID = "primary_segment_id"
        const val SEGMENT_TITLE = "primary_segment_name"
        const val TIME_ZONE = "time_zone"
    }
}
