/*
 * Provides the base for drafts tied to a PostCard subtype: the owning space tag, mentions, notify
 * flags, commit and dirty checking. Only tags of an ownable space type become the owning space,
 * and restoreOriginalTags resets that tag from originalPost. Commit sends an update when editing
 * and a new post otherwise. handlePostMoved asks for confirmation before an edit moves to another
 * space. refreshDirtyState publishes the result of the overridable isDirty into the BaseDraft
 * flow, so a subclass's dirty rule is the one observed.
 */
package com.syrino.android.features.content.shared.data

import androidx.annotation.CallSuper
import androidx.compose.runtime.internal.StabilityInferred
import app.dispatch.CommunityCreationConsumer
import com.linkedin.android.spyglass.mentions.MentionsEditable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.models.utils.MentionUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogHelper

@StabilityInferred(parameters = 0)
abstract class DraftPost<T : PostCard> : BaseDraft()
{
    // region Instance Variables
    abstract var postType: String
    var notifyAllMembers = false
    var hasAddedQuestionMark = false
    var mentions = MentionsEditable(String.empty())
    abstract var originalPost: T

    /**
     * An empty tag means the draft belongs to no space.
     */
    var owningSpaceTag = Tag.empty()

    val hasOwningSpaceTag: Boolean
        get() = owningSpaceTag.isNotEmpty()

    val owningSpaceTagWithFallback: Tag
        get() = if (hasOwningSpaceTag) owningSpaceTag else Tag.create()

    abstract val tagsList: List<Tag>
    // endregion

    // region Tags
    @CallSuper
    open fun addTag(tag: Tag)
    {
        // Empty tags are ignored and leave the current owning space as it is.
        if (tag.isEmpty())
        {
            return
        }

        // Only ownable-space tags replace the owning space. Subclasses may handle other tags, but
        // must call this base version.
        if (tag.isNotEmpty() && tag.isOwnableSpaceType())
        {
            owningSpaceTag = tag
        }
    }

    fun removeOwningSpaceTag()
    {
        owningSpaceTag = Tag.empty()
    }

    @CallSuper
    open fun restoreOriginalTags()
    {
        // Mirrors the original post: its space is re-added, or the owning space is cleared when
        // the original had none.
        if (originalPost.owningSpaceTag.isNotEmpty())
        {
            addTag(originalPost.owningSpaceTag)
        }
        else
        {
            removeOwningSpaceTag()
        }
    }

    fun updateTags(tags: List<Tag>)
    {
        // Tags are applied in order, so the last ownable-space tag in the list wins.
        tags.forEach(this::addTag)
    }
    // endregion

    // region Commit
    open fun commit(handler: SubscriptionHandler, onSuccess: MNConsumer<PostData>, onError: MNConsumer<CommandError>)
    {
        // Edits update the original post; a new draft is posted.
        if (isEditing) NetworkPresenter.updatePost(handler, this, onSuccess, onError)
        else NetworkPresenter.post(handler, this, onSuccess, onError)
    }
    abstract fun attachAsset(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>, localFileInfo: LocalFileInfo)

    fun addUploadProgressListener(progressListener: MNConsumer<Int>)
    {
        // Replaces any earlier listener; only one receives progress at a time.
        uploadProgressListener = progressListener
    }

    fun handlePostMoved(onSuccess: MNAction, onError: MNAction)
    {
        // An empty tag resolves to the current network id. A post with no space that stays without
        // one compares equal and needs no dialog.
        val currentSpaceType = if (originalPost.owningSpaceTag.isEmpty()) Network.current().id else originalPost.owningSpaceTag.id
        val newSpaceType = if (owningSpaceTag.isEmpty()) Network.current().id else owningSpaceTag.id
        // New drafts and same-space edits skip the dialog and succeed at once.
        if (isEditing && currentSpaceType != newSpaceType)
        { // show confirm dialog first
            // The user's answer picks the callback; declining runs onError so the move is not
            // made.
            DialogHelper.showPostMoveSpaceConfirmDialog(originalPost.owningSpaceTag.toSpaceType(), owningSpaceTag.toSpaceType(), owningSpaceTag.name) { confirmed ->
                if (confirmed) onSuccess.run() else onError.run()
            }
        }
        else
        {
            onSuccess.run()
        }
    }
    // endregion

    // region Mentions
    fun validateMention(handler: SubscriptionHandler, mentionsText: MentionsEditable, onSuccess: MNConsumer<String>, onError: MNConsumer<CommandError>)
    {
        // Read once, so the check uses one consistent space even if the tag changes meanwhile.
        val spaceTag = owningSpaceTag

        if (spaceTag.isNotEmpty())
        {
            val spaceId = spaceTag.id
            // Member ids are pulled from the mention spans in the supplied text, not from the
            // draft's own mentions field.
            val memberSlugs = MentionUtil.getMentionMemberIdsFromMentionsText(mentionsText)
            NetworkPresenter.validateMemberIdsForMention(handler, spaceId, memberSlugs, CommunityCreationConsumer(1, onSuccess as MNConsumer<Any?>), { onError.accept(it) })
        }
        else
        {
            // Without a space there is nothing to check against, so success is reported with an
            // empty string and no network call is made.
            onSuccess.accept(String.empty())
        }
    }
    // endregion

    // region Dirty Checking
    override fun isDirty(): Boolean
    {
        return if (isEditing) {
            content != originalPost.postText || isAttachmentDirty()
        } else {
            // A new draft counts as dirty when it has non-blank text or a dirty attachment.
            !content.isBlank() || isAttachmentDirty()
        }
    }

    fun refreshDirtyState()
    {
        // Must be called after edits for observers to see the change, because isDirty itself
        // pushes nothing.
        _isDirtyFlow.value = isDirty()
    }
    // endregion
}
