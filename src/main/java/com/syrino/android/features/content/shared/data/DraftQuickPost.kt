/*
 * Holds the editable state of a quick post, either a tip or a poll question, and turns it into a
 * committed post. The companion builds a draft in one of five ways: blank, for a space, from
 * another draft, from an existing card for editing, or from JSON kept in shared preferences under
 * a key chosen by isQuestion. The question tag is tracked apart from the base tags and decides
 * isQuestion and, through setupQuestion and restoreOriginalTags, postType. The crop and caption
 * setters republish isDirty() to _isDirtyFlow. commit uploads any pending asset before handing off
 * to the base commit.
 */
package com.syrino.android.features.content.shared.data

import com.linkedin.android.spyglass.mentions.MentionsEditable
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.threads.AsyncExecutor
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.MathUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class DraftQuickPost : DraftPost<QuickPostCard>()
{
    /**
     * Setting this pushes a freshly computed isDirty() into _isDirtyFlow, so observers see the
     * change at once; isCaptionsEnabled does the same.
     */
    var hasCroppedImage : Boolean = false
        set(value)
        {
            field = value
            _isDirtyFlow.value = isDirty()
        }

    /**
     * Stays at -1 until setImageAspectRatio stores a clamped ratio, and reset puts it back to -1.
     */
    var imageAspectRatio : Float = -1F
        private set

    var isCaptionsEnabled : Boolean = false
        set(value)
        {
            field = value
            _isDirtyFlow.value = isDirty()
        }

    //////////////////////////////////////////////////////////////////////////////////
    //  The question tag is expected to be separate from the other tags
    //////////////////////////////////////////////////////////////////////////////////
    private var questionTag = Tag.empty()

    companion object
    {
        @JvmStatic
        fun create() : DraftQuickPost
        {
            Timber.d("Creating a new Draft Post")
            return DraftQuickPost()
        }

        @JvmStatic
        fun createForSpace(space : OwnableSpace) : DraftQuickPost
        {
            return createForSpace(Tag.from(space as Space))
        }

        @JvmStatic
        fun createForSpace(space : Tag) : DraftQuickPost
        {
            Timber.d("Creating a new Draft Post for the Space: '${space.name}'")
            return DraftQuickPost().apply {
                // FlexSpace tags are marked as placeholder and read-only before being added; other
                // space tags are added unchanged.
                if (space.isType("FlexSpace"))
                {
                    space.markAsSpacePlaceholder()
                    space.markAsReadOnly()
                }

                addTag(space)
            }
        }

        @JvmStatic
        fun edit(originalPost : QuickPostCard) : DraftQuickPost
        {
            return DraftQuickPost().apply {
                hasCroppedImage = originalPost.hasCroppedImage
                imageAspectRatio = originalPost.post.mainImageAspectRatio
                this.originalPost = originalPost
                updateContent(originalPost.postText)

                val urls = UrlUtil.findUrlsInString(HtmlUtil.stripHtml(content))
                // pendingLink becomes the first URL in the stripped text that the card's embedded
                // link URL contains, or empty if none matches. Example: the text holds a and b and
                // the link URL contains b, so pendingLink is b.
                pendingLink = urls.firstOrNull { existingLink.url.contains(it) }.orEmpty()

                // Each found URL maps to true except pendingLink; in the example above this gives
                // a to true and b to false.
                urls.forEach { urlTrackingMap[it] = pendingLink != it }
                updateTags(originalPost.tags)
                isEditing = true

                // Captions stay off unless the attachment is a VideoAttachment with captions
                // enabled.
                isCaptionsEnabled = (originalPost.postAttachment as? VideoAttachment)?.isCaptionsEnabled ?: false
            }
        }

        @JvmStatic
        fun create(draftPost : DraftPost<out PostCard>, postType : String) : DraftQuickPost
        {
            Timber.d("Creating a new Draft Post")
            return DraftQuickPost().apply {
                // Content longer than the question limit is dropped rather than cut, so the new
                // draft keeps whatever content it started with.
                if (draftPost.content.length <= AppConfig.getMaximumQuestionPostLength()) {
                    content = draftPost.content
                }
                owningSpaceTag = draftPost.owningSpaceTag

                // Only "poll" adds a question tag; any other value clears it and leaves postType
                // at its default "tip".
                if (postType == "poll") {
                    setupQuestion()
                } else {
                    removeQuestionTag()
                }
            }
        }

        // A blank stored value gives null. A stored draft is returned only when it is dirty, after
        // its content is run back through updateContent; otherwise its entry is removed and null
        // is returned.
        fun recoverFromSharedPrefs(isQuestion : Boolean = false) : DraftQuickPost?
        {
            val className = SharedPrefsConfig.getDraftPostKey(isQuestion)
            val json = SharedPrefUtil.getString(className)
            var post: DraftQuickPost? = null
            if (json.isNotBlank())
            {
                post = JsonConverter.deserializeDraftQuickPost(json)
                if (post?.isDirty() == true)
                {
                    post.updateContent(post.content)
                } else {
                    post = null
                    // Removal runs on AsyncExecutor, so the entry may still be stored right after
                    // this returns.
                    deleteDraftQuickPost(isQuestion)
                }
            }
            return post
        }

        @JvmStatic
        fun deleteAllDraftQuickPosts() {
            deleteDraftQuickPost(true)
            deleteDraftQuickPost(false)
        }

        @JvmStatic
        @JvmOverloads
        fun deleteDraftQuickPost(isQuestion: Boolean = false) {
            // The removal is handed to AsyncExecutor instead of running on the calling thread.
            AsyncExecutor.execute(MBApplication.mainActivity) {
                SharedPrefUtil.removeValue(SharedPrefsConfig.getDraftPostKey(isQuestion))
            }
        }
    }

    val isQuestion : Boolean
    get()
    {
        // While editing, the answer comes from the original card and ignores questionTag, so
        // adding or removing that tag doesn't change it.
        return if (isEditing)
        {
            originalPost.isQuestion()
        } else {
            questionTag.isNotEmpty()
        }
    }

    override var postType : String = "tip"

    override var originalPost: QuickPostCard = QuickPostCard.empty()

    override val existingFile: AssetData
        get() = originalPost.files.firstOrElse(AssetData())
    override val hasExistingFile: Boolean get() = originalPost.files.isNotEmpty()

    override val existingImage: AssetData
        get() = originalPost.mainImageAsAsset
    override val hasExistingImage: Boolean get() = originalPost.hasMainImage()

    override val existingLink: EmbeddedLinkData
        get() = originalPost.embeddedLink
    override val hasExistingLink: Boolean get() = originalPost.hasEmbeddedLink

    override val existingVideo: AssetData
        get() = originalPost.videoAsAsset
    override val hasExistingVideo: Boolean get() = originalPost.hasVideoAttachment
    override val supportsVideoAttachment: Boolean = true
    override val supportsMainImageAsset: Boolean = true
    override val imageAssetStyle : String = "post"
    /**
     * Holds at most two tags, the owning space tag then the question tag, each left out when
     * empty.
     */
    override val tagsList: List<Tag>
        get() = listOfNotNull(
            if (owningSpaceTag.isNotEmpty()) owningSpaceTag else null,
            if (questionTag.isNotEmpty()) questionTag else null
        )

    val hasBackgroundImage : Boolean
    get()
    {
        // True only for a draft with an image, no video and no crop; for example, a cropped image
        // makes this false.
        return !hasAnyVideo && hasAnyImage && !hasCroppedImage
    }

    fun setupQuestion()
    {
        postType = "poll"
        // postType is set before the tag is added, and addTag then records the tag as questionTag.
        addTag(Tag.createQuestion())
    }

    override fun addTag(tag : Tag)
    {
        super.addTag(tag)

        // Any non-empty Question-type tag replaces the stored questionTag, while the base addTag
        // still receives every tag.
        if (tag.isNotEmpty() && tag.isType("Question"))
        {
            questionTag = tag
        }
    }

    fun removeQuestionTag()
    {
        questionTag = Tag.empty()
    }

    override fun isAttachmentDirty(): Boolean
    {
        // The attachment counts as changed when a resolved link differs from the card's link, an
        // asset was uploaded, or the existing attachment is marked for deletion.
        return  (hasResolvedLink && originalPost.embeddedLink.url != embeddedLinkData.url) ||
                hasUploadedAsset ||
                deleteExistingAttachment
    }

    override fun attachAsset(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
        fileInfo: LocalFileInfo
    )
    {
        // pendingAsset is stored first because uploadAsset, called right after, takes no file
        // argument.
        pendingAsset = fileInfo

        uploadAsset(handler, MNAction { onSuccess.run() }, onError)

        // For images the crop flag is set and the ratio stored; a missing ratio is passed as 0,
        // which the clamp raises to the configured minimum whenever that minimum is above zero.
        if (fileInfo.isImage)
        {
            hasCroppedImage = true
            setImageAspectRatio(fileInfo.imageAspectRatio ?: 0F)
        }
    }

    fun setImageAspectRatio(aspectRatio : Float)
    {
        // Without a current or pending image the call is ignored and imageAspectRatio keeps its
        // value.
        if (hasAnyImage || hasPendingImageAsset)
        {
            imageAspectRatio = MathUtil.clamp(aspectRatio,
                AppConfig.getMinimumImageCroppingAspectRatio(),
                AppConfig.getMaximumImageCroppingAspectRatio()
            )
            Timber.d("Set aspect ratio for image '$aspectRatio' -> '$imageAspectRatio'")
        }
    }

    override fun restoreOriginalTags()
    {
        super.restoreOriginalTags()

        // After the base tags are restored, a question tag on the card is added back and makes the
        // draft a poll; otherwise the tag is cleared and the type returns to tip.
        postType = if (originalPost.questionTag.isNotEmpty())
        {
            addTag(originalPost.questionTag)

            "poll"
        } else
        {
            removeQuestionTag()

            "tip"
        }
    }

    override fun deleteAttachment()
    {
        super.deleteAttachment()

        // Captions are switched off through the setter, so the dirty flow is updated too.
        isCaptionsEnabled = false
    }

    /**
     * An uploaded video, or a deletion marked while an existing video is present, also makes the
     * draft dirty; the crop comparison is skipped when originalPost is empty, as for a new draft.
     */
    override fun isDirty() : Boolean
    {
        // Also dirty when the crop state or the video caption setting differs from the original post
        return super.isDirty() ||
            (originalPost.isNotEmpty && originalPost.hasCroppedImage != hasCroppedImage) ||
            !(
                !hasUploadedVideoAsset &&
                (!deleteExistingAttachment || !hasExistingVideo) &&
                (!originalPost.hasVideoAttachment || originalPost.videoAsAsset.isCaptionsEnabled == isCaptionsEnabled)
            )
    }

    override fun commit(
        handler : SubscriptionHandler,
        onSuccess: MNConsumer<PostData>,
        onError: MNConsumer<CommandError>
    )
    {
        // The analytics event is sent on every call, before any upload and whether or not the post
        // succeeds.
        LegacyAnalytics.sendGAEvent("user_content_interaction", "create_tip", null)

        val onPostCreated = MNConsumer<PostData> { postData -> onSuccess.accept(postData) }
        val action = MNAction { super.commit(handler, onPostCreated, onError) }

        Timber.d("Executing Draft Pre-Commit Operations...")

        // A pending asset is uploaded first and the base commit runs only after that upload
        // succeeds; an upload error goes to onError and nothing is committed.
        if (hasPendingAsset)
        {
            uploadAsset(
                handler,
                MNAction { action.run() },
                MNConsumer<CommandError> { error -> onError.accept(error) }
            )
        } else
        {
            Timber.d("No pre-commit operations needed.")

            action.run()
        }
    }
    
    //////////////////////////////////////////////////////////////////////
    //  Resets the draft to the default post state (tip) and clears
    //  all content such that it can be immediately reused.
    //////////////////////////////////////////////////////////////////////
    fun reset()
    {
        isEditing = false
        content = String.empty()
        mentions = MentionsEditable(String.empty())
        postType = "tip"
        removeOwningSpaceTag()
        removeQuestionTag()
        removeQuestionTag()
        notifyAllMembers = false
        originalPost = QuickPostCard.empty()
        resetAttachment()
        imageAspectRatio = -1F
        // These flag setters republish isDirty() to _isDirtyFlow.
        hasCroppedImage = false
        isCaptionsEnabled = false
    }

    // Stores the draft in the background, but only when it has changes
    fun saveToSharedPrefs()
    {
        if (isDirty())
        {
            AsyncExecutor.execute(MBApplication.mainActivity) {
                // The key depends on isQuestion, so question and non-question drafts use separate
                // slots; the draft is serialized when the task runs, not when this method is
                // called.
                SharedPrefUtil.putString(SharedPrefsConfig.getDraftPostKey(isQuestion), JsonConverter.serializeDraftQuickPost(this))
            }
        }
    }
}
