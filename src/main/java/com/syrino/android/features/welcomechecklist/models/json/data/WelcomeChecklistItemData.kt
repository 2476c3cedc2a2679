package com.syrino.android.features.welcomechecklist.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.PostData
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.features.midetec.data.FlexSpaceTinyData

/**
 * One item of the welcome checklist: a post to read, a space to join or a suggestion, and whether
 * the user completed it. The item is a search result of one of those kinds.
 */
class WelcomeChecklistItemData : JsonData()
{
    @JvmField @SerializedName("id") var id: String = DEFAULT_STRING
    @JvmField @SerializedName("completed") var completed: Boolean = false
    @JvmField @SerializedName("item") var item: SearchResultData = SearchResultData()
    @JvmField @SerializedName("flex_space") var flexSpace: FlexSpaceTinyData = FlexSpaceTinyData()

    val isPost: Boolean
        get() = item.isPost

    val isFlexSpace: Boolean
        get() = flexSpace.isNotEmpty()

    val isSuggestion: Boolean
        get() = !isPost && !isFlexSpace && item.getSuggestion().isNotEmpty()

    val post: PostData
        get() = item.post

    val suggestion: SuggestionData
        get() = item.getSuggestion()

    val postId: Long
        get() = post.id

    /** The space a space item names, built from its search result. */
    fun toSpace(): Space = item.toSpace()

    override fun isEmpty() = id.isBlank()
}
