/*
 * Maps each kind of entity a hashtag request can target to its type string.
 */
package com.syrino.android.features.hashtags.models.constants

import com.syrino.android.extensions.empty

enum class HashtagEntityType(val type: String) {
    POST("Post"),
    COMMENT("Comment"),
    SPACE("Space"),
    USER("User"),
    CONVERSATION("Conversation"),
    CHAT("Chat"),
    NONE(String.empty()),
}
