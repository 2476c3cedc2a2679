/*
 * Pairs a link's URL with its text; hashtag detection needs a blank URL.
 */
package com.syrino.android.features.media.data

import com.syrino.android.models.utils.StringUtil

class LinkInfo(
    val url: String,
    val text: String
)
{
    val isHashtagDeeplink: Boolean
        get() = url.isBlank() && StringUtil.getHashtagsMatcher(text).find()
}
