/*
 * Lists object-type strings as compile-time constants with no state or behavior; most values are
 * lowercase snake_case and may differ from their constant names, as FEED_AD does.
 */
package com.syrino.android.app.analytics.legacy.constants

object LegacyObjectType {
    const val BUTTON = "button"
    const val SHARE = "share"
    const val POST = "post"
    const val IMPRESSION = "impression"
    const val GIF_PICKER = "gif_picker"
    const val MEMBER_FUNNEL = "member_funnel"
    const val NETWORK_CREATE_FUNNEL = "network_create_funnel"
    const val HASHTAG = "hashtag"
    const val HASHTAG_PROMPT = "hashtag_prompt"
    const val SPACE = "space"
    const val PROMPT = "prompt"
    const val QUIZ_ATTEMPT = "quiz_attempt"
    /**
     * This value alone is PascalCase, so a case-sensitive String comparison with "embedded_link"
     * does not match it.
     */
    const val EMBEDDED_LINK = "EmbeddedLink"
    const val HASHTAG_DROPDOWN = "hashtag_dropdown"
    const val FEED_AD = "feed_advertisement"
    const val MODAL = "modal"
    const val CHAT = "chat"
    const val COMMENT = "comment"
    const val SEARCH_SUGGESTIONS_DROPDOWN = "search_suggestions_dropdown"
}
