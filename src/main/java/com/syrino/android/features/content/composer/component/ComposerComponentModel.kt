/*
 * Holds the composer's display settings and UI callbacks, and works on a draft post. Each read of
 * draftPost looks the draft up again in DraftRepository under draftRepositoryKey, and falls back
 * to a new quick post when no DraftPost is stored there. Attaching an asset hands the work to that
 * draft and forwards its upload progress to onUploadProgress. The asset-status callbacks set
 * whether changes to the draft's asset mark this model dirty. The input limit comes from AppConfig
 * and depends on the draft's post type.
 */
package com.syrino.android.features.content.composer.component

import androidx.annotation.ColorInt
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ComposerComponentModel(): BaseComponentModel<ComposerComponentModel>() {
    @ColorInt
    var contrastStyle: Int = 0

    var onSetBgImage: MNConsumer<AssetData>? = null
    var onRemoveBgImage: MNAction? = null
    var onTextEdited: MNAction? = null
    var onToggleMentions: MNConsumer<Boolean>? = null
    var onToggleHashtags: MNConsumer<Boolean>? = null
    var hashtagsToggled = false
    var isShowingToolbarMenu: MNResult<Boolean>? = null
    /**
     * Starts as an empty consumer rather than null, so progress can be forwarded without a null
     * check.
     */
    var onUploadProgress: MNConsumer<Int> = RxUtil.getEmptyConsumer()
    var onTextSelectionAction: MNBiConsumer<Int, Int>? = null
    var supportAtMentions: Boolean = true
    var onQueryTokenReceived: MNConsumer<QueryToken>? = null
    var onReplaceThumbnailClicked: MNConsumer<VideoAttachmentComponent>? = null
    var onVideoCaptionsEnabled: MNConsumer<Boolean>? = null

    var draftRepositoryKey : String = String.empty()

    fun attachAsset(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
        fileInfo: LocalFileInfo
    ){
        val successAction = MNAction {
            onSuccess.invoke()
        }

        // The listener reads onUploadProgress each time progress arrives, so assigning a new
        // consumer later redirects the progress that follows.
        draftPost.addUploadProgressListener { value: Int ->
            onUploadProgress.accept(value)
        }

        draftPost.attachAsset(
            handler,
            successAction,
            onError,
            fileInfo
        )
    }

    /**
     * Swaps in an empty action so that later asset changes no longer trigger a redraw.
     */
    fun clearAssetStatusCallback() {
        draftPost.onAssetChanged = RxUtil.getEmptyAction()
    }

    fun setAssetStatusCallback() {
        draftPost.onAssetChanged = MNAction {
            // Marks the model dirty so the composer redraws with the new asset state.
            markDirty()
        }
    }

    /**
     * A limit of zero or less counts as no limit.
     */
    val hasInputLimit: Boolean
        get() = inputLimit > 0


    /**
     * A postType of "poll" uses the question length limit. Every other value uses the general post
     * text limit.
     */
    val inputLimit : Int get() =
        when(draftPost.postType){
            "poll" -> AppConfig.getMaximumQuestionPostLength()
            else -> AppConfig.getMaximumPostTextLength()
        }

    /**
     * The counter is shown only for a DraftPoll draft that has a positive limit.
     */
    val showInputLimit: Boolean
        get() {
            return hasInputLimit && draftPost is DraftPoll
        }

    val draftPost : DraftPost<out PostCard> get(){
        // The as? cast gives null when the stored value isn't a DraftPost. The generic argument
        // isn't checked at runtime.
        val draftPost = DraftRepository.get(draftRepositoryKey) as? DraftPost<out PostCard>
        if(draftPost != null) return draftPost

        // If we don't know what type this is just make a quick post and return that
        return DraftQuickPost.create()
    }

    val supportHashtags: Boolean
        get() = Network.current().isFeatureFlagEnabled(FeatureFlag.HASHTAGS)

    val isQueryTokenAtMention: Boolean
        get() = draftPost.suggestionsQuery.tokenString.startsWith("@")

    val isQueryTokenHashtag: Boolean
        get() = draftPost.suggestionsQuery.tokenString.startsWith("#")
}
