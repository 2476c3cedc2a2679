/*
 * One feed entry that can carry a post, a single prompt or a prompt set, plus a Space that is kept
 * only inside the app. isPrompt, isPost and firstPrompt decide what the entry holds from which
 * parts are non-empty. The companion builds entries from search results or posts.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.presenters.network.PostDataSerializer

class FeedData() : JsonData(), Cloneable {

    @SerializedName("id")
    @JvmField var id = ""
    @SerializedName("position")
    @JvmField var position: Long = -1
    @SerializedName("action_at")
    @JvmField var actionAt = ""
    @SerializedName("story")
    @JvmField var story = ""
    @JsonAdapter(PostDataSerializer::class)
    @SerializedName("post")
    @JvmField var post = PostData()
    @SerializedName("prompt")
    @JvmField var prompt = PromptData()
    @SerializedName("prompt_set")
    @JvmField var promptSet = PromptSetData()

    // used internally by the app to store a space
    @Transient
    var space: Space = Space.EMPTY

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    val isPrompt: Boolean
        get() = prompt.isNotEmpty() || promptSet.isNotEmpty()

    val isPost: Boolean
        get() = post.isNotEmpty() && post.type != "prompt"

    val firstPrompt: PromptData
        get() = if (prompt.isNotEmpty()) { prompt } else { promptSet.prompts.firstOrElse(PromptData()) }

    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()

    override fun isEmpty(): Boolean =
        id.isBlank()

    companion object {
        @JvmStatic
        fun fromSearchResult(searchResultData: SearchResultData): FeedData {
            // A post takes the post's feedId rather than the search result's id. A flex space
            // keeps the result's id and a converted Space, and any other result keeps only the id.
            val feedData = if (searchResultData.isPost) {
                fromPostData(searchResultData.post)
            }
            else if (searchResultData.isFlexSpace) {
                FeedData().apply {
                    id = searchResultData.id
                    space = searchResultData.toSpace()
                }
            }
            else {
                FeedData().apply {
                    id = searchResultData.id
                }
            }

            return feedData
        }

        @JvmStatic
        fun fromPostData(post: PostData) = FeedData().apply {
            id = post.feedId
            this.post = post
        }
    }
}
