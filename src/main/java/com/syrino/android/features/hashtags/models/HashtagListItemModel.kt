/*
 * State for one hashtag row: its text, a style that defaults to the dark variant, an optional
 * click handler that receives a String, and flags marking the row as a suggestion, highlighted or
 * trending.
 */
package com.syrino.android.features.hashtags.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.empty
import com.syrino.android.features.hashtags.styles.DarkHashtagListItemStyle
import com.syrino.android.features.hashtags.styles.HashtagListItemComponentStyle
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class HashtagListItemModel : BaseComponentModel<HashtagListItemModel>() {
    var hashtagText: String = String.empty()
    var style: HashtagListItemComponentStyle = DarkHashtagListItemStyle()
    var onHashtagListItemClickedHandler: MNConsumer<String>? = null

    var isContentSuggestion: Boolean = false
    var isHighlighted: Boolean = false
    var isTrending: Boolean = false
}
