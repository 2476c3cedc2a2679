/*
 * Lists the feature flags, each pairing a fieldName string key with a Boolean fallbackValue. The
 * key is kept apart from the constant name because the two often differ in wording, and some keys
 * carry a suffix after a colon. Every entry has false as its fallback except APP_REVIEW_PROMPT,
 * the last constant, which has true.
 */
package com.syrino.android.app.models.spaces

/**
 * Code that matches incoming keys should use fieldName, not name or a lowercased name, since
 * GREEN_ROOM, for example, maps to cohost_space.
 */
enum class FeatureFlag(val fieldName: String, val fallbackValue: Boolean) {
    LOCATION("location", false),
    ANDROID_READ_ONLY_DIGITAL_PLANS("android_read_only_digital_plans", false),
    FORCE_STRICT_PRIVACY("force_strict_privacy", false),
    POSTS("posts", false),
    ARTICLES("articles", false),
    POLLS("polls", false),
    EVENTS("events", false),
    MEMBER_POST_CREATION("member_post_creation", false),
    MEMBER_ARTICLE_CREATION("member_article_creation", false),
    MEMBER_POLL_CREATION("member_poll_creation", false),
    MEMBER_EVENT_CREATION("member_event_creation", false),
    AMBASSADOR("ambassador", false),
    MEMBER_INVITES("member_invites", false),
    SEGMENTS("segments", false),
    FEED("feed", false),
    CONTENT_PREVIEW("content_preview", false),
    TAX_ENABLED("tax_enabled", false),
    TAX_INCLUSIVE("tax_inclusive", false),
    REQUIRE_MEMBER_BILLING_ADDRESS("require_member_billing_address", false),
    ADVANCED_BRANDING("advanced_branding", false),
    CHAT("chat", false),
    GROUP_CHAT("group_chat", false),
    CONVERSATION_MUTING("conversation_muting", false),
    PRIVATE_CHAT("private_chat", false),
    INDIVIDUAL_PRIVATE_CHAT_CONTROL("individual_private_chat_control", false),
    /**
     * The key includes the :general suffix, so lowercasing RENDER_BETTER_EMBEDDED_LINKS would not
     * produce it.
     */
    RENDER_BETTER_EMBEDDED_LINKS("render_better_embedded_links:general", false),
    GIF_PICKER("gif_picker", false),
    POST_NATIVE_VIDEO("post_native_video", false),
    MODERATOR_NATIVE_VIDEO_CREATION("moderator_native_video_creation", false),
    MEMBER_NATIVE_VIDEO_CREATION("member_native_video_creation", false),
    PUBLIC_ANSWERS_MULTIPLE_CHOICE("public_answers_multiple_choice", false),
    AUTOJOIN_SPACE("autojoin_space", false),
    PROMOTED_SPACE("promoted_space", false),
    COURSE_CONTENT("course_content", false),
    WELCOME_CHECKLIST("welcome_checklist", false),
    HASHTAGS("hashtags:general", false),
    /**
     * This key is singular, hashtag_prompt, though the constant says HASHTAGS.
     */
    HASHTAGS_PROMPT("hashtag_prompt:general", false),
    MODERATOR_LIVE_STREAM_CREATION("moderator_live_stream_creation", false),
    SPACE_HOST_LIVE_STREAM_CREATION("space_host_live_stream_creation", false),
    SPACE_MODERATOR_LIVE_STREAM_CREATION("space_moderator_live_stream_creation", false),
    /**
     * These AI-related keys begin with ai_, which the constant names drop, and ABOUT_ME_ASSISTANT
     * also uses different words from its key.
     */
    ABOUT_ME_ASSISTANT("ai_profile_writing_assistant", false),
    CONVERSATION_STARTER("ai_chat_conversation_starter", false),
    HASHTAG_SUGGESTIONS("ai_hashtag_suggestions", false),
    MEMBER_PROFILE_SIMILARITIES("ai_member_profile_similarities", false),
    MAKE_IT_BETTER("ai_make_it_better", false),
    /**
     * The suffix here is :general_2 rather than :general.
     */
    WEB3_TOKENGATING("web3_token_gating:general_2", false),
    DARK_MODE_BRAND_ASSETS("dark_mode_brand_assets:general", false),
    HASHTAB_MOBILE("hashtab_mobile:general", false),
    /**
     * The key drops the word "by": search_sort_date_created.
     */
    SEARCH_SORT_BY_DATE_CREATED("search_sort_date_created:general", false),
    DATADOG_RUM("datadog_rum", false),
    /**
     * The key names spaces while the constant names locations.
     */
    CUSTOM_LANDING_LOCATIONS("custom_landing_spaces", false),
    SYSTEM_COLLECTION("system_collection", false),
    GREEN_ROOM("cohost_space", false),
    ALLOW_RESET_TOC_PROGRESS("allow_reset_toc_progress", false),

    //Default to ENABLED
    APP_REVIEW_PROMPT("app_review_prompt", true),
}
