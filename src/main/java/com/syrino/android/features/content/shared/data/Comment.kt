/*
 * Wraps a CommentData record together with the PostCard it belongs to, and exposes read-only views
 * of its text, author, attachments and thread position plus a few counters tracked locally.
 * Instances come from create, which runs initializeDynamicProperties to copy the cheer and reply
 * counts, turn the latest replies into Comment objects recursively, and work out the full-size
 * image URL. toggleCheer changes the local count and the current user's cheer state before the
 * network request is made. rebuildFromDraft writes an edited DraftComment back into the same
 * CommentData this object holds.
 */
package com.syrino.android.features.content.shared.data

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getAttributionTitleWithFallback
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.Embeddable
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.ViewImageDialog
import timber.log.Timber

/**
 * The constructor is private, so instances come only from create, which initializes the dynamic
 * properties, or from empty, which does not.
 */
class Comment private constructor(
    val card: PostCard,
    private val data: CommentData,
) : Embeddable
{
    var cheerCount: Int = 0
        private set
    // Unlike the other counters, replyCount can be set from outside; hasMoreReplies compares it
    // with the number of loaded latestReplies.
    var replyCount: Int = 0
    var latestReplies = emptyList<Comment>()
        private set
    // Stays empty until initializeDynamicProperties or rebuildFromDraft finds an image; an
    // instance from empty() never sets it.
    var fullSizeImageUrl: String = ""
        private set

    override val hasAttachment: Boolean get() = hasEmbeddedLink || hasFiles || hasImage

    val createdAt: String get() = data.createdAt

    val createdAtRelative: String
        get() = TimeWizard.formatRelative(createdAt)

    val creator: MemberData get() = data.user

    val creatorId: Long get() = data.user.id

    val creatorSegmentText: MNString
        get() = creator.getAttributionTitleWithFallback(card.owningSpaceId)

    // Only two levels exist: a top-level comment is 0 and any reply is 1.
    val depth: Int get() = if (isParent) 0 else 1

    val embeddedLink: EmbeddedLinkData get() = data.embeddedLink

    val files: List<AssetData> get() = data.files

    val id: Long get() = data.id

    // Builds a new AssetData on each access from imageId and imageUrl, so changing the returned
    // object does not change this comment's data.
    val imageAsAsset: AssetData
        get()
        {
            val asset = AssetData()
            asset.id = data.imageId
            asset.assetUrl = data.imageUrl
            asset.isImage = true
            return asset
        }

    val imageUrl: String get() = data.imageUrl

    val latestRepliesCount: Int get() = latestReplies.size

    val parentId: Long get() = data.replyToId

    val shareLink: String get() = data.link

    val text: String get() = data.text

    val hasEmbeddedLink: Boolean get() = !embeddedLink.isEmpty

    val hasFiles: Boolean get() = files.isNotEmpty()

    val hasImage: Boolean get() = data.imageUrl.isNotBlank()

    // For example, with replyCount 5 and two loaded latest replies, this is true.
    val hasMoreReplies: Boolean get() = replyCount > latestRepliesCount

    val hasText: Boolean get() = data.text.isNotBlank()

    val hasUserCheered: Boolean get() = User.current().hasCheeredComment(id)

    val hasUserReplied: Boolean get() = User.current().hasRepliedToComment(id)

    val isEmpty: Boolean get() = data.isEmpty()

    // True when this comment's author is also the author of the post card it sits under.
    val isOriginalPoster: Boolean get() = creator.id == card.creator.id

    // A replyToId of -1 or lower marks a top-level comment; any other value makes it a reply.
    val isParent: Boolean get() = parentId <= -1

    val isReply: Boolean get() = !isParent

    val isUserComment: Boolean get() = User.current().isSelf(creator)

    val isUserPost: Boolean get() = card.isCurrentUserPost()

    // The order of checks is link, then image, then files, so a comment with both a link and an
    // image opens the link. Only the first file is downloaded, and nothing happens when there is
    // no attachment.
    fun openAttachedMedia() {
        when
        {
            hasEmbeddedLink ->
            {
                Timber.d("Launching Embedded Link...")
                AppUtil.launchBrowser(embeddedLink.url)
            }
            hasImage ->
            {
                Timber.d("Opening Larger Image...")
                // Relies on fullSizeImageUrl having been set by create or rebuildFromDraft.
                val dialog = ViewImageDialog.createUsingUrl(fullSizeImageUrl)
                FragmentNavigator.showDialog(dialog)
            }
            hasFiles ->
            {
                Timber.d("Starting File Download...")
                AssetHandler.downloadFileInBackground(files.first())
            }
        }
    }

    // The count and the current user's cheer state change at once, before the request. Both the
    // success and the error callbacks only invoke onComplete, so neither one resets cheerCount.
    fun toggleCheer(
        handler: SubscriptionHandler,
        onComplete: MNAction,
    )
    {
        // The direction comes from the current user's recorded state, not from cheerCount.
        if (hasUserCheered)
        {
            Timber.d("Un-Cheering Comment [$id]...")
            --cheerCount
            User.current().toggleCommentCheer(id, false)
            NetworkPresenter.unCheerComment(
                handler,
                card.postId,
                id,
                { MNCallback.safeInvoke(onComplete) },
                { MNCallback.safeInvoke(onComplete) }
            )
        }
        else
        {
            Timber.d("Cheering Comment [$id]...")
            ++cheerCount
            User.current().toggleCommentCheer(id, true)
            NetworkPresenter.cheerComment(
                handler,
                card.postId,
                id,
                { MNCallback.safeInvoke(onComplete) },
                { MNCallback.safeInvoke(onComplete) }
            )
        }
    }

    // create calls this once. Calling it again overwrites cheerCount and replyCount with the
    // values in the data, which drops any local changes. Each latest reply is built through
    // create, so its own replies and image URL are initialized as well.
    fun initializeDynamicProperties()
    {
        cheerCount = data.cheerCount
        replyCount = data.replyCount
        latestReplies = data.latestReplies.map { create(card, it) }

        if (hasImage)
            // FULL_SIZE_IMAGE_SIZE is used for both width and height, with FIT scaling.
            fullSizeImageUrl = ImgUtil.generateImagePath(data.imageUrl, FULL_SIZE_IMAGE_SIZE, FULL_SIZE_IMAGE_SIZE, ImageScale.FIT)
    }

    // The precedence here is image, then files, then link, which differs from the order used by
    // openAttachedMedia.
    override fun toAttachment(): BaseAttachment {
        return when
        {
            hasImage -> ImageAttachment.create(this)
            hasFiles -> FileAttachment.create(this)
            hasEmbeddedLink -> embeddedLink.toAttachment()

            else -> EmptyAttachment()
        }
    }

    // Changes this comment's own CommentData in place and returns that same object. A mismatch
    // between the draft and this comment is only logged and does not stop the rebuild.
    fun rebuildFromDraft(draft: DraftComment): CommentData
    {
        if (id != draft.originalId)
            Timber.w("Draft Original Comment ID Mismatch! [$id != ${draft.originalId}]")

        this.data.text = draft.finalizeContent()

        // If the draft reports an image that is neither newly uploaded nor already on the comment,
        // the image fields are left unchanged.
        if (draft.hasAnyImage)
        {
            if (draft.hasUploadedImageAsset)
            {
                data.imageId = draft.newAsset.id
                data.imageUrl = draft.newAsset.assetUrl
            }
            else if (draft.hasExistingImage)
            {
                data.imageId = draft.original.imageAsAsset.id
                data.imageUrl = draft.original.imageAsAsset.assetUrl
            }
        }
        else
        {
            data.imageId = -1
            data.imageUrl = ""
        }

        // At most one file is kept. When no new file was uploaded, the code needs the original to
        // have at least one file, because first() throws on an empty list.
        if (draft.hasAnyFile)
        {
            if (draft.hasUploadedFileAsset)
                data.files = mutableListOf(draft.newAsset)
            else
                data.files = mutableListOf(draft.original.files.first())
        }
        else
            data.files = ArrayList()

        // Falls back to the original's link, and otherwise clears the link, so a draft that claims
        // a link but has no resolved or existing one ends up with none.
        if (draft.hasAnyLink)
        {
            when
            {
                draft.hasResolvedLink     -> data.embeddedLink = draft.newLink
                draft.original.hasEmbeddedLink -> data.embeddedLink = draft.original.embeddedLink

                else -> data.embeddedLink = EmbeddedLinkData()
            }
        }
        else
            data.embeddedLink = EmbeddedLinkData()

        // Recomputed so openAttachedMedia shows the new image, or has no URL after the image is
        // removed.
        fullSizeImageUrl = if (hasImage)
            ImgUtil.generateImagePath(data.imageUrl, FULL_SIZE_IMAGE_SIZE, FULL_SIZE_IMAGE_SIZE, ImageScale.FIT)
        else
            ""

        return data
    }

    override fun toString(): String
    {
        return "Comment { id: $id, parentId: $parentId, author: { ${creator.fullName}, ${creator.id} }, text: '$text' }"
    }

    companion object
    {
        private const val FULL_SIZE_IMAGE_SIZE = 2048

        @JvmStatic
        fun create(card: PostCard, data: CommentData): Comment
        {
            val comment = Comment(card, data)
            comment.initializeDynamicProperties()

            return comment
        }

        // A placeholder used as "no comment" by DraftComment; its counters are zero, latestReplies
        // is empty and fullSizeImageUrl is "".
        fun empty(): Comment = Comment(PostCard.empty(), CommentData())
    }
}
