package com.syrino.android.data.json

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.space.OwnableSpaceData
import com.syrino.android.features.media.attachments.Embeddable
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachment
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachment
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachment
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachment
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachment
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachment
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachment
import com.syrino.android.presenters.network.PostDataSerializer

class EmbeddedLinkData() : JsonData(), Embeddable {

    @SerializedName("action_text")
    @JvmField var actionText: String? = null

    @SerializedName("bundle")
    var bundle: BundleThinData? = null

    @JsonAdapter(PostDataSerializer::class)
    @SerializedName("post")
    var post: PostData? = null

    @SerializedName("space")
    var space: OwnableSpaceData? = null

    @SerializedName("spaces_collection")
    var spacesCollection: EmbeddedLinkSpaceCollectionData? = null

    @SerializedName("id")
    @JvmField
    var id: Long = -1

    @SerializedName("title")
    @JvmField
    var title: String = ""

    @SerializedName("description")
    @JvmField
    var description: String = ""

    @SerializedName("provider_name")
    @JvmField
    var providerName: String = ""

    @SerializedName("url")
    @JvmField
    var url: String = ""

    @SerializedName("favicon_url")
    @JvmField
    var faviconUrl: String = ""

    @SerializedName("image_url")
    @JvmField
    var imageUrl: String = ""

    @SerializedName("media_type")
    var mediaType: String = ""

    @SerializedName("targetable_type")
    var targetableType: String = ""

    /**
     * Only returns true if targetable_type is a non-empty string.
     *
     * Do not use it to decide which view to use, look at the booleans describing the data values.
     *
     * Use this when you need to know if a link is INTERNAL or EXTERNAL.
     */
    val hasTargetable: Boolean
        get() = targetableType != ""

    val hasFavicon: Boolean
        get() = !faviconUrl.isBlank()

    val isVideo: Boolean
        get() = mediaType == "video"

    /**
     * Only returns true if spaces_collection is non null and non empty.
     *
     * Always check isCollection before isSpace.
     */
    val isCollection: Boolean
        get() = hasTargetable && spacesCollection.isNotNullNorEmpty()

    /**
     * Only returns true if space is non null and non empty.
     *
     * Always check isCollection before isSpace.
     */
    val isSpace: Boolean
        get() = hasTargetable && space.isNotNullNorEmpty()

    /**
     * Only returns true if post is non null, non empty,
     * and is neither a question, a poll nor an event.
     */
    val isGenericPost: Boolean
        get() = hasTargetable && post.isNotNullNorEmpty()
                && !isQuestionOrPoll && !isEvent

    /**
     * Only returns true if post's type is "event".
     */
    val isEvent: Boolean
        get() = hasTargetable && post?.type == "event"

    /**
     * Only returns true if bundle is non null and non empty.
     */
    val isPlan: Boolean
        get() = hasTargetable && bundle.isNotNullNorEmpty()

    /**
     * Only returns true if post's type is "poll".
     */
    val isPoll: Boolean
        get() = hasTargetable && post?.type == "poll"

    /**
     * Only returns true if post.isQuestion.
     */
    val isQuestion
        get() = hasTargetable && post?.isQuestion() == true

    /**
     * Returns true if isQuestion or isPoll is true
     */
    val isQuestionOrPoll: Boolean
        get()  = isQuestion || isPoll
    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()


    /**
     * Gson leaves id at -1 when the payload has no id, so any negative id counts as empty.
     */
    override fun isEmpty(): Boolean =
        (id < 0)

    override val hasAttachment: Boolean
        get() = true

    /**
     * While the flag is off, every link renders as an external attachment, even when it has a
     * targetable.
     */
    override fun toAttachment(): BaseLinkAttachment {
        //Return the old Attachment when the feature is disabled.
        if (!Network.current().isFeatureFlagEnabled(FeatureFlag.RENDER_BETTER_EMBEDDED_LINKS))
            return this.let(ExternalLinkAttachment::create)

        // Order matters here. A post of type "event" is caught before the plan check. A collection
        // must win over a space, as the property docs require. Questions and polls share one
        // attachment type.
        return when {
            isEvent -> this.let(EventLinkAttachment::create)
            isPlan -> this.let(PlanLinkAttachment::create)
            isCollection -> this.let(CollectionLinkAttachment::create)
            // This branch must come before isGenericPost. Otherwise a question or poll would fall
            // into the wrong type. isGenericPost also excludes them on its own.
            isQuestionOrPoll -> this.let(PollLinkAttachment::create)
            isSpace -> this.let(SpaceLinkAttachment::create)
            isGenericPost -> this.let(InternalLinkAttachment::create)
            else -> this.let(ExternalLinkAttachment::create)
        }
    }
}
