/*
 * Holds a poll being written or edited. Instances are built only through the companion factories:
 * from a space, from another draft, or from an existing PollCard. Choices live in a mutable list.
 * A "list" poll starts with two blank choices, any other poll type starts with none, and an edit
 * copies the card's choices. Asset attachment is refused and every existing-asset property reports
 * nothing. Commit sends an update when editing and a new post otherwise. For new polls, the dirty
 * check also looks at choice text.
 */
package com.syrino.android.features.content.shared.data

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The private constructor leaves only the companion factories to set pollType, choices and the
 * editing state consistently.
 */
@StabilityInferred(parameters = 0)
class DraftPoll private constructor() : DraftPost<PollCard>()
{
    // region Instance Variables
    override var postType = "poll"
    var pollType = ""
    var tag = Tag.createPoll()
    /**
     * Properties initialize in order, so pollType is still "" here. The && therefore
     * short-circuits to false without touching Network, and each factory must recompute this value
     * later.
     */
    var areAnswersPublic: Boolean = shouldShowPublicResponses
    override var originalPost = PollCard.empty()
    // endregion

    // region Companion Object
    companion object
    {
        @JvmStatic
        fun createForSpace(space: FlexSpace, type: String): DraftPoll
        {
            // Converts the space to a Tag and defers to the Tag overload, so both entry points
            // share one setup path.
            return createForSpace(Tag.from(space), type)
        }

        @JvmStatic
        fun createForSpace(space: Tag, type: String): DraftPoll
        {
            return DraftPoll().apply {
                owningSpaceTag = space
                postType = "poll"
                pollType = type
                // Recomputed now that pollType is set, because the initializer ran while pollType
                // was still empty.
                areAnswersPublic = shouldShowPublicResponses

                if (type == "list")
                {
                    // A "list" poll gets a fresh pair of blank choices, and any other type is left
                    // with an empty list.
                    setupChoices()
                }
                else
                {
                    clearChoices()
                }
            }
        }

        @JvmStatic
        fun create(draftPost: DraftPost<out PostCard>, type: String): DraftPoll
        {
            return DraftPoll().apply {
                // Text longer than the configured question limit is not carried over, so the poll
                // keeps its initial content instead.
                if (draftPost.content.length <= AppConfig.getMaximumQuestionPostLength())
                {
                    content = draftPost.content
                }
                // Only the text and the owning space come from the source draft; its other fields
                // are not copied.
                owningSpaceTag = draftPost.owningSpaceTag

                postType = "poll"
                pollType = type
                areAnswersPublic = shouldShowPublicResponses

                if (type == "list")
                {
                    setupChoices()
                }
                else
                {
                    clearChoices()
                }
            }
        }

        @JvmStatic
        fun edit(originalPost: PollCard): DraftPoll
        {
            return DraftPoll().apply {
                this.originalPost = originalPost
                pollType = originalPost.pollType
                // Copied into a new mutable list, so adding or removing choices leaves the card's
                // own list unchanged.
                choicesList = originalPost.choices.rawDataList.toMutableList()
                updateContent(originalPost.postText)
                // Each tag goes through addTag, so only an ownable-space tag among them becomes
                // the owning space.
                updateTags(originalPost.tags)
                // Set last; commit and isDirty branch on this flag.
                isEditing = true
            }
        }
    }
    // endregion

    // region Computed Properties
    override val hasExistingImage: Boolean
        get() = false

    override val hasExistingVideo: Boolean
        get() = false

    override val hasExistingFile: Boolean
        get() = false
    override val hasExistingLink: Boolean
        get() = false
    override val supportsMainImageAsset: Boolean
        get() = false

    override val supportsVideoAttachment: Boolean
        get() = false
    override val imageAssetStyle: String
        get() = "post"

    /**
     * The owning space tag is included only when it is non-empty, followed by the poll tag. With
     * no space, the result is just [tag].
     */
    override val tagsList: List<Tag>
        get() = listOfNotNull(owningSpaceTag.takeIf { it.isNotEmpty() }, tag)
    // endregion

    override val existingImage: AssetData
        get() = AssetData()

    override val existingVideo: AssetData
        get() = AssetData()

    override val existingFile: AssetData
        get() = AssetData()

    override val existingLink: EmbeddedLinkData
        get() = EmbeddedLinkData()

    // region Helpers
    var choicesList = (0..1).map {
        // Inside apply, this is the new ChoiceData, so each id comes from that instance's
        // hashCode().
        ChoiceData().apply { id = this.hashCode().toString() }
    }.toMutableList()

    val shouldShowPublicResponses: Boolean
        get() = pollType == "list" && Network.current().isFeatureFlagEnabled(FeatureFlag.PUBLIC_ANSWERS_MULTIPLE_CHOICE)

    fun clearChoices()
    {
        // Empties the existing list in place, so any holder of this same list sees it cleared.
        choicesList.clear()
    }

    fun setupChoices()
    {
        // Replaces the list object rather than refilling it, so a reference to the old list keeps
        // its old choices.
        choicesList = (0..1).map {
            ChoiceData().apply { id = this.hashCode().toString() }
        }.toMutableList()
    }
    // endregion

    // region Commit Heavy Lifting
    override fun commit(handler: SubscriptionHandler, onSuccess: MNConsumer<PostData>, onError: MNConsumer<CommandError>)
    {
        // Forwards the posted data to the caller's consumer unchanged.
        val successConsumer = MNConsumer<PostData> { postData -> onSuccess.accept(postData) }
        if (isEditing)
        {
            NetworkPresenter.updatePost(handler, this, successConsumer, onError)
        }
        else
        {
            NetworkPresenter.post(handler, this, successConsumer, onError)
        }
    }

    override fun attachAsset(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>, fileInfo: LocalFileInfo)
    {
        Timber.d("Assets are not supported in DraftPolls!")
        // Reports a generic error without calling onSuccess, so callers never see an attached
        // asset.
        onError.accept(CommandError.genericError())
    }
    // endregion

    // region Overrides
    override fun restoreOriginalTags()
    {
        super.restoreOriginalTags()
        // Runs after the base class has restored the owning space tag, and puts postType back to
        // "poll".
        postType = "poll"
    }
    // endregion

    // region Dirty Checks
    override fun isDirty(): Boolean
    {
        return if (isEditing) {
            // While editing, only text and attachment changes count; changed choices do not make
            // an edit dirty.
            content != originalPost.postText || isAttachmentDirty()
        } else {
            // A new poll counts as dirty when it has content, a dirty attachment, or any
            // choice with non-blank text.
            !(content.isBlank() && isAttachmentDirty().not()) || (choicesList.isNotNull() && choicesList.isNotEmpty() && choicesList.any { it.text.isNotBlank() })
        }
    }
    // endregion
}
