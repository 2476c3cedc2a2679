/*
 * A draft for writing, replying to or editing a comment on a post, kept as one shared instance in
 * DraftRepository under a single key. The companion's create, createReply and edit each replace
 * that instance with a newly configured draft, and current reads it back, making one if none is
 * stored. commit uploads any pending asset first, then sends an update, child-post or post
 * request. finishCommit resets the post and comment targets before passing the server's data on.
 */
package com.syrino.android.features.content.shared.data

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.body.CommentBody
import com.syrino.android.extensions.isNull
import com.syrino.android.models.utils.MentionUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class DraftComment : BaseDraft()
{
    /**
     * -1 means no post is set; finishCommit sets it back to this value.
     */
    var postId: Long = -1
    var original: Comment = Comment.empty()
        private set

    var replyingToComment: Comment = Comment.empty()
        private set
    /**
     * Empty when the draft is not a reply, so callers can show it without checking isReply.
     */
    val replyingToName: String get() = if (isReply) replyingToComment.creator.firstName else ""
    val isReply get() = !replyingToComment.isEmpty
    val originalId: Long get() = original.id

    override val imageAssetStyle: String get() = "comment"

    /**
     * first() throws when the original has no files, so check hasExistingFile first.
     */
    override val existingFile: AssetData get() = original.files.first()

    override val existingImage: AssetData get() = original.imageAsAsset

    override val existingLink: EmbeddedLinkData get() = original.embeddedLink

    override val existingVideo: AssetData get() = AssetData()

    override val hasExistingFile: Boolean get() = original.hasFiles

    override val hasExistingImage: Boolean get() = original.hasImage

    override val hasExistingLink: Boolean get() = original.hasEmbeddedLink

    override val hasExistingVideo: Boolean get() = false

    override val supportsMainImageAsset: Boolean get() = false

    override val supportsVideoAttachment: Boolean get() = false

    /**
     * An edit is dirty as soon as its text differs from the original, including changes in
     * whitespace only. A new draft needs non-blank text or an attachment change.
     */
    override fun isDirty(): Boolean = when
    {
        isEditing -> content != original.text || isAttachmentDirty()
        else -> content.isNotBlank() || isAttachmentDirty()
    }

    /**
     * Only the post and comment targets are reset here; content and attachment state are left as
     * they are.
     */
    internal fun finishCommit(data: CommentData, onSuccessConsumer: MNConsumer<CommentData>)
    {
        Timber.d("Executing Draft Post-Commit Operations")

        postId = -1
        original = Comment.empty()
        replyingToComment = Comment.empty()

        Timber.d("Post-Commit Operations Complete...")

        MNCallback.safeInvoke(onSuccessConsumer, data)
    }

    fun commit(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<CommentData>,
        onError: MNConsumer<CommandError>,
    )
    {
        // The analytics event is sent only for new comments and replies, not for edits.
        if (!isEditing)
            LegacyAnalytics.sendGAEvent(
                "user_content_interaction",
                "create_comment",
                postId.toString()
            )

        Timber.d("Starting Draft Comment Commit...")

        // Sends the draft to the server once any pending asset has been uploaded
        val commitAction = MNAction {
            val onCommitted = MNConsumer<CommentData> { finishCommit(it, onSuccess) }

            if (isEditing)
                // The edit path sends the draft and hands on the original comment's own data after
                // rebuildFromDraft has changed it.
                NetworkPresenter.updateComment(handler, postId, original.id, if (isReply) replyingToComment.id else null, CommentBody.createFromDraft(this), { onCommitted.accept(original.rebuildFromDraft(this)) }, onError)
            else if (isReply)
                // A reply is posted under the root of the thread it answers.
                NetworkPresenter.postChildComment(handler, postId, if (replyingToComment.isParent) replyingToComment.id else replyingToComment.parentId, CommentBody.createFromDraft(this), onCommitted, onError)
            else
                NetworkPresenter.postComment(handler, postId, CommentBody.createFromDraft(this), onCommitted, onError)
        }

        Timber.d("Executing Draft Pre-Commit Operations...")

        // The request is sent only after the upload succeeds; if the upload fails, onError
        // receives the error and nothing is posted.
        if (hasPendingAsset)
        {
            Timber.d("Uploading Pending Asset...")

            // Read before the upload starts, so the log names the kind of asset that was pending
            // when the commit began.
            val hasPendingImageAsset = hasPendingImageAsset

            uploadProgressListener = MNConsumer { Timber.d("Pending Asset Upload Progress: $it") }
            val onUploaded = MNConsumer<CommandError?> { error ->
                    if (error == null)
                    {
                        Timber.d("Pending ${if (hasPendingImageAsset) "Image" else "File"} Asset Uploaded")
                        MNCallback.safeInvoke(commitAction)
                    }
                    else
                        MNCallback.safeInvoke(onError, error)
                }
            // Both outcomes go through onUploaded, where a null error means success.
            uploadAsset(handler, { onUploaded.accept(null) }, { onUploaded.accept(it) })
        }
        else
        {
            Timber.d("No pre-commit operations needed.")
            MNCallback.safeInvoke(commitAction)
        }
    }

    companion object
    {
        // Generated once, when the companion object is first used, and shared by every access to
        // the current draft.
        val draftRepositoryKey: String = DraftRepository.generateKey()

        @JvmStatic
        var current: DraftComment
            @JvmName("current")
            get()
            {
                // Creates and stores an empty draft on first access. The cast below falls back to
                // a new draft that is not stored if the stored value is not a DraftComment.
                if (DraftRepository.get(draftRepositoryKey).isNull())
                {
                    DraftRepository.set(draftRepositoryKey, DraftComment())
                }

                return DraftRepository.get(draftRepositoryKey) as? DraftComment ?: DraftComment()
            }
            private set(value)
            {
                DraftRepository.set(draftRepositoryKey, value)
            }

        @JvmStatic
        fun clear()
        {
            Timber.d("Clearing Draft Comment")

            val comment = DraftComment()
            DraftRepository.set(draftRepositoryKey, comment)
        }

        @JvmStatic
        fun create(postId: Long)
        {
            Timber.d("Creating a new Draft Comment")

            val comment = DraftComment()
            comment.postId = postId
            DraftRepository.set(draftRepositoryKey, comment)
        }

        fun createReply(postId: Long, targetComment: Comment)
        {
            Timber.d("Creating a new Draft Reply Comment. Replying To: ${targetComment.id}")

            val reply = DraftComment()
            reply.postId = postId
            reply.replyingToComment = targetComment

            // Replying to a reply fills the text with a mention of that reply's author followed by
            // a space. Replying to a top-level comment leaves the text empty.
            if (!targetComment.isParent)
                reply.content = "${
                    MentionUtil.createMentionAnchor(
                        Network.current().id,
                        targetComment.creatorId,
                        targetComment.creator.fullName
                    )
                } "

            DraftRepository.set(draftRepositoryKey, reply)
        }

        // Passing parentComment when editing a reply makes isReply true, so the update request
        // includes the parent's id.
        @JvmStatic
        fun edit(postId: Long, comment: Comment, parentComment: Comment? = null)
        {
            Timber.d("Creating a new Draft Comment for Edit (Comment ID: ${comment.id})")

            val edit = DraftComment()
            edit.postId = postId
            edit.original = comment
            edit.content = comment.text
            edit.isEditing = true

            if (parentComment != null)
                edit.replyingToComment = parentComment

            DraftRepository.set(draftRepositoryKey, edit)
        }
    }
}
