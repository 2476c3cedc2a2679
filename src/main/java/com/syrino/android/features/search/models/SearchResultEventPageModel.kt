/*
 * Search result model for an event page whose display values are all computed getters over the
 * mutable tagTypeData and postData fields. Nothing is cached, so replacing either field changes
 * every derived value on the next read.
 */
package com.syrino.android.features.search.models

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TypeData
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SearchResultEventPageModel : BaseComponentModel<SearchResultEventPageModel>() {
    /**
     * Checks the raw text before HTML is stripped, so text made only of HTML tags still counts as
     * visible.
     */
    val isDescriptionVisible: Boolean get() = !postData.simpleText.isBlank()
    val bodyText: String get() = HtmlUtil.stripHtml(postData.simpleText)
    val title: String get() = postData.title
    val avatarURL: String get() = postData.creator.avatarUrl
    val spaceName: MNString get()  = postData.spaceTag.name
    val supportText: String get() = HtmlUtil.stripHtml(postData.creator.fullName)
    val name: String get() = tagTypeData.name
    val rightBorderColor: MNColor get() = postData.spaceTag.theme.getHeaderColor()
    /**
     * True if either the main image or the embedded link image is set, matching the fallback order
     * in articleImageUrl.
     */
    val isArticleImageVisible: Boolean get() = postData.mainImageUrl.isNotBlank() || postData.embeddedLink.imageUrl.isNotBlank()
    /**
     * Hidden for network-type space tags even when they have a name.
     */
    val isSpaceNameVisible: Boolean get() =  postData.spaceTag.name.isNotBlank() && !postData.spaceTag.isNetworkType()
    val isTypeBadgeVisible: Boolean get() = tagTypeData.name.isNotBlank()
    val isPlayButtonVisible: Boolean get() = postData.isVideo || postData.embeddedLink.isVideo
    val spaceId: Long get() = postData.spaceTag.id

    var tagTypeData = TypeData()
    var postData = PostData()

    // Read from the current post data on each call
    val articleImageUrl: String get() = postData.mainImageUrl.ifBlank { postData.embeddedLink.imageUrl }
}
