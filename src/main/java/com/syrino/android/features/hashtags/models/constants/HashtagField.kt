/*
 * Maps each entity field a hashtag request can target to its field-name string.
 */
package com.syrino.android.features.hashtags.models.constants

import com.syrino.android.extensions.empty

enum class HashtagField(val field: String) {
    CHOICE("choice"),
    DESCRIPTION("description"),
    NONE(String.empty()),
    SHORT_BIO("short_bio"),
    TITLE("title"),
    TEXT("text"),
}
