/*
 * Wraps one feed item's post for display and keeps that post's mutable state in step with the
 * server. Getters read through feedData.post on each call, so swapping the post via
 * updateFromPostData changes every derived value at once. Cheers have two views that must agree:
 * the counter on the post and the inner CheerLoader list, which onFeedDataUpdated and
 * updateCurrentUserCheer reconcile with the current user's cheered state. Network actions update
 * local counts either after the server confirms or, for cheers, optimistically with a rollback on
 * failure. The companion's create picks the card subclass from the post type.
 */
package com.syrino.android.features.feed.models

import androidx.annotation.CallSuper
import androidx.annotation.DimenRes
import androidx.annotation.FloatRange
import app.feed.callbacks.SwitchingDialogAction
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.mnString
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.data.ActivityOnPostData
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.constants.PostType
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.removeLast
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.components.TagModel
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.utils.sendNavigationCommand
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.minutes
import org.apache.commons.lang3.ObjectUtils
import timber.log.Timber

/**
 * Base card for posts; subclasses override the open flags and styles. Each instance owns one
 * CheerLoader, so a card rebuilt from the same FeedData starts with no loaded cheers.
 */
@Suppress("unused")
open class PostCard(feedData: FeedData) : FeedCard(feedData) {
    val loadedCheers = CheerLoader()

    open val canCurrentUserEdit: Boolean
        get() = false

    open val canCurrentUserShare: Boolean
        get() = true

    open val postTypeFriendly: MNString
        get() = PostType.getDisplayString(postType)

    open val postTypePluralFriendly: MNString
        get() = PostType.getPluralDisplayString(postType)

    @get:FloatRange(from = 0.0, to = 0.949999988079071)
    val estimatedVideoProgress: Float
        get() {
            // Both timestamps are parsed on every read, so the value moves as server time advances
            // without any stored state.
            val startTime = TimeKeeper.parseISO8601(post.createdAt, false).time
            val estimatedEndTime = TimeKeeper.parseISO8601(post.predictedCompletionTime, false).time
            // An end time before the start would make the divisor negative, so 0.95f is returned
            // instead.
            if (estimatedEndTime < startTime) return 0.95f
            // Server time is clamped into the window before dividing. For example, start 0, end
            // 100000 ms and server time 25000 give 0.25; any time past the end gives 1.0, which
            // the configured cap then lowers.
            return ((TimeKeeper.getInstance().serverTimeMillis
                .coerceIn(startTime..estimatedEndTime) - startTime).toFloat()
                    / (estimatedEndTime - startTime)).coerceIn(0f, AppConfig.getVideoProcessingProgressCap())
        }

    val creator: MemberData
        get() = post.creator

    open val attributedUser: MemberData
        get() = creator


    open val commentsEnabled: Boolean
        get() = post.commentsEnabled

    open val contrastStyle: Int
        get() = 0

    val location: String
        get() = post.location

    /**
     * Requires both a non-blank location and the space's LOCATION flag, so a stored location stays
     * hidden while the flag is off.
     */
    open val locationEnabled: Boolean
        get() = location.isNotBlank() && Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)

    open fun getStoryAndAttributionContrastStyle(isDetailMode: Boolean) = contrastStyle

    open val canCurrentUserDelete: Boolean
        get() = User.current().isHostOrModerator || isCurrentUserPost()

    /**
     * Placeholder tags for a space do not count, so a post tagged only with a placeholder reports
     * no visible tags. isDetailMode is unused here and exists for overrides.
     */
    open fun hasVisibleFeedTags(isDetailMode: Boolean) = tags.any { it.isVisible && !it.isSpacePlaceholder }

    /** The [PostData] held by this card's feed data. */
    val post: PostData
        get() = feedData.post

    val thumbnailImageUrl: String
        get() = post.mainImageUrl

    val postTitle: String
        get() = post.title

    val postText: String
        get() = post.text

    val shareLink: String
        get() = post.link

    val postId: Long
        get() = post.id

    val postType: String
        get() = post.type

    val postStatus: String
        get() = post.status

    /**
     * The story may hold the placeholder, which is replaced by the time since actionAt. A story
     * without the placeholder is returned as stored.
     */
    val storyText: String
        get() = feedData.story.replace(
            STORY_TIME_PLACEHOLDER,
            TimeKeeper.getInstance().getRelativeDeltaString(feedData.actionAt, false)
        )

    val mainImageAsAsset: AssetData
        get() = AssetData().apply {
            id = post.mainImageId
            assetUrl = post.mainImageUrl
            isImage = true
        }

    val videoAsAsset: AssetData
        get() = AssetData().apply {
            id = post.mainVideoExternalAssetId
            // Only "posted" and "processing" set a status; any other post status leaves the
            // asset's default status untouched.
            when (post.status) {
                "posted" -> status = "complete"
                "processing" -> status = "processing"
            }
            isCaptionsEnabled = (postAttachment as? VideoAttachment)?.isCaptionsEnabled ?: false
        }

    val mainVideoExternalAssetId: Long
        get() = post.mainVideoExternalAssetId

    /**
     * Needs both the video flag and an asset id of zero or more; an id of -1 means no attached
     * video.
     */
    val hasVideoAttachment: Boolean
        get() = post.isVideo && post.mainVideoExternalAssetId > -1

    val postAttachment: BaseAttachment
        get() = post.toAttachment()

    /**
     * A tag on the card opens the tagged space on its feed.
     */
    fun onTagDiscoveryClick(model: TagModel, tag: Tag) {
        sendNavigationCommand(NavigateToSpace(spaceId = tag.id, selectedFeature = "feed"))
    }

    /**
     * An edit within five minutes of creation is treated as part of the original post, so the
     * creation time is shown; a later edit shows the edit time. A post without an edit time shows
     * its creation time.
     */
    val createdOrEditedAt: String
        get() = if (wasEditedShortlyAfterCreation || post.lastEditedAt.isBlank()) post.createdAt else post.lastEditedAt

    /**
     * The five-minute window is compared in milliseconds. For example, created 10:00:00 and edited
     * 10:03:00 give 180000, under 300000, so this is true and the creation time is shown.
     */
    val wasEditedShortlyAfterCreation: Boolean
        get() = post.lastEditedAt.isNotBlank() &&
            TimeKeeper.getDateDiff(post.createdAt, post.lastEditedAt, TimeUnit.MILLISECONDS) < 5.minutes.inWholeMilliseconds

    val tags: List<Tag>
        get() = post.tags.map { Tag.create(it) }

    /**
     * The first tag of an ownable space type wins. With no such tag, a blank Tag.create() is
     * returned, and owningSpaceId takes its id.
     */
    val owningSpaceTag: Tag
        get() = tags.firstOrNull { it.isOwnableSpaceType() } ?: Tag.create()

    val owningSpaceId: Long
        get() = owningSpaceTag.id

    val hasCurrentUserMuted: Boolean
        get() = User.current().hasMutedPost(postId)

    val hasCurrentUserMutedBefore: Boolean
        get() = User.current().hasMutedBefore()

    val hasCurrentUserCommented: Boolean
        get() = User.current().hasCommentedOnPost(postId)

    val hasCurrentUserBookmarked: Boolean
        get() = User.current().hasSavedPost(postId)

    val commentCount: Int
        get() = post.commentCount

    open val cheeringEnabled: Boolean
        get() = true

    val cheerCount: Int
        get() = post.cheerCount

    val loadedCheerCount: Int
        get() = loadedCheers.count

    /**
     * Uses the post's server count minus what is held locally. For example, 23 cheers with 10
     * loaded leave 13; once the local list reaches the count, the result is 0 instead of a
     * negative number.
     */
    val remainingCheersToLoad: Int
        get() = if (!hasMoreCheers()) 0 else cheerCount - loadedCheerCount

    val firstLoadedCheer: CheerData
        get() = loadedCheers.firstOrElse(CheerData())

    val lastLoadedCheer: CheerData
        get() = loadedCheers.lastOrElse(CheerData())

    /**
     * Rebuilds through create, so the copy gets the subclass matching its post type and a fresh,
     * empty CheerLoader.
     */
    fun clone(): PostCard = create(ObjectUtils.clone(feedData))

    fun hasCurrentUserCheered(): Boolean = User.current().hasCheeredPost(postId)

    fun hasLoadedCheers(): Boolean = loadedCheers.count > 0

    /**
     * The local list includes the current user's cheer once it is added, so it counts toward
     * loaded cheers.
     */
    fun hasMoreCheers(): Boolean = loadedCheers.count < cheerCount

    fun hasMainImage(): Boolean = post.mainImageUrl.isNotBlank()

    fun triggersVideoCompletion(videoTrackingId: Int): Boolean = post.triggerCompleteVideoId == videoTrackingId

    fun hasStoryText(feedContext: Int): Boolean {
        // A visibility warning counts as story text even when the story itself is blank.
        return shouldShowVisibilityContextWarning(feedContext) || storyText.isNotBlank()
    }

    /**
     * Only feed context 0 shows the warning, and only for a FlexSpace owning space that is paid,
     * private or secret.
     */
    fun shouldShowVisibilityContextWarning(feedContext: Int): Boolean =
        feedContext == 0 && owningSpaceTag.isAnyType("FlexSpace") && owningSpaceTag.isAnyPrivacy("paid", "private", "secret")

    fun isCurrentUserPost() = User.current().isSelf(post.creator)

    fun isHostOrModeratorOrCreator() = owningSpaceTag.isHostOrModerator() || isCurrentUserPost()

    override fun toString(): String =
        "Post ID: $postId; Server Type: $postType; Class Type: ${this.javaClass.simpleName}"

    fun isCourseItem() = this is CourseItemCard

    fun isNotCourseItem() = !isCourseItem()

    /**
     * Styles 1 and 2 ignore filled and return a single color. Only the default style switches
     * between link color and grey, so filled matters for style 0 and any other value.
     */
    fun getFillableItemsColor(filled: Boolean) = when (contrastStyle) {
        1 -> MNColor.white.ifDarkLight(MNColor.semantic_placeholder)
        2 -> contextTheme.textOnButtonColor
        else -> if (filled) contextTheme.linkColor
        else MNColor.grey_3.ifDarkLight(MNColor.semantic_placeholder)
    }

    val nonFillableItemsColor get() = when (contrastStyle) {
        1 -> MNColor.white.ifDarkLight(MNColor.semantic_placeholder)
        2 -> contextTheme.textOnButtonColor
        else -> MNColor.grey_3.ifDarkLight(MNColor.semantic_placeholder)
    }

    /**
     * After new feed data arrives, the loaded list is brought into line with the user's cheered
     * state: a missing own cheer is added at the front, and a stale one is removed. Otherwise the
     * list is left as is.
     */
    override fun onFeedDataUpdated() {
        super.onFeedDataUpdated()

        if (hasCurrentUserCheered() && !loadedCheers.hasCurrentUserCheer()) {
            loadedCheers.addCurrentUserCheer()
        } else if (!hasCurrentUserCheered() && loadedCheers.hasCurrentUserCheer()) {
            loadedCheers.removeCurrentUserCheer()
        }
    }

    open fun refresh(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // An empty post has no id to fetch, so success is reported at once without a request.
        if (post.isNotEmpty) {
            NetworkPresenter.getPost(
                handler,
                postId,
                {
                    // The local post is replaced before onSuccess runs, so the callback sees the
                    // refreshed data.
                    updateFromPostData(it)
                    MNCallback.safeInvoke(onSuccess)
                }, onError)
        } else {
            MNCallback.safeInvoke(onSuccess)
        }
    }

    /**
     * Updates counts only and does not call notifyChange, so overrides must call super and decide
     * themselves whether to notify.
     */
    @CallSuper
    open fun updateFromRealtime(payload: ActivityOnPostData) {
        post.cheerCount = payload.cheerCount
        post.commentCount = payload.commentCount
    }

    fun updateFromRealtime(payload: VideoThumbnailCapturedData) {
        post.mainImageId = payload.thumbnailAssetId
        post.mainImageUrl = payload.thumbnailUrl
        notifyChange()
    }

    fun updateFromRealtime(payload: VideoTranscodingFinishedData) {
        post.status = payload.postStatus
        notifyChange()
    }

    fun updateFromPostData(postData: PostData) {
        // The order matters. The post is swapped first, then the cheer list is reconciled against
        // it, and only then are listeners notified, so they never see a new post with an
        // out-of-date cheer list.
        feedData.post = postData
        onFeedDataUpdated()
        notifyChange()
    }

    /////////////////////// CHEERS ////////////////////////

    fun updateCurrentUserCheer(cheer: Boolean): CheerData {
        // The user's cheered set, the post counter and the loaded list are changed together. The
        // return value is the cheer added, the cheer removed, or an empty CheerData when there was
        // none to remove.
        User.current().togglePostCheer(postId, cheer)
        return if (cheer) {
            post.cheerCount++
            loadedCheers.addCurrentUserCheer()
        } else {
            post.cheerCount--
            loadedCheers.removeCurrentUserCheer()
        }
    }

    @Deprecated(message = "Use the separate class CheerLoader for getting cheers")
    inner class CheerLoader : LegacyIndexablePageableModel<CheerData> {

        private var cheers: MutableList<CheerData> = ArrayList()

        private var currentPage = 1

        override val hasPrevious: Boolean = false

        override val count: Int
            get() = cheers.size

        override val hasNext: Boolean
            get() = hasMoreCheers()

        override val loadStrategy = InfiniteLoadStrategy.FORWARD

        override fun fetchNext(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<Int>,
            onError: MNConsumer<CommandError>
        ) {
            // Requests CHEER_PAGE_SIZE cheers for the current page. The page counter advances only
            // in onCheersLoaded, so a failed request retries the same page.
            NetworkPresenter.getCheers(handler, postId, currentPage, CHEER_PAGE_SIZE, { onCheersLoaded(onSuccess, it) }, onError)
        }

        override fun fetchPrevious(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<Int>,
            onError: MNConsumer<CommandError>
        ) {
            // Backward paging does not apply, so the call logs and reports zero new items to keep
            // callers moving.
            Timber.e("Not Supported: Fetch Previous Invoked")
            onSuccess.accept(0)
        }

        override fun clear() {
            cheers.clear()
            currentPage = 1
        }

        override fun iterator(): Iterator<CheerData> = cheers.iterator()

        override fun getItem(index: Int): CheerData = cheers[index]

        override fun getItemPosition(item: CheerData): Int = cheers.indexOf(item)

        internal fun onCheersLoaded(onSuccess: MNConsumer<Int>, listData: ListData<CheerData>) {
            // The page advances before the items are merged, so the next fetch asks for the
            // following page even if this one duplicates a local cheer.
            currentPage++

            // The current user's cheer is already held locally, so the copy from the server is dropped
            if (hasCurrentUserCheer()) {
                // The server's page is merged, its copy of the user's cheer is removed, and the
                // reported count is one lower. For example, a page of 10 holding the user's cheer
                // adds 9 net items and reports 9.
                if (listData.items.any { it.isCurrentUserCheer() }) {
                    cheers.addAll(listData.items)
                    cheers.removeLast { it.isCurrentUserCheer() }
                    onSuccess.accept(listData.size() - 1)
                    return
                }
            }

            // Without a local own cheer, the page is appended whole and its full size is reported.
            cheers.addAll(listData.items)
            onSuccess.accept(listData.size())
        }

        fun addCurrentUserCheer(): CheerData {
            // Removing first keeps at most one cheer by the current user; inserting at index 0
            // keeps it at the top of the list.
            removeCurrentUserCheer()
            val cheer = CheerData.createFromCurrentUser()
            cheers.add(0, cheer)
            return cheer
        }

        fun removeCurrentUserCheer(): CheerData {
            val index = cheers.indexOfFirst { cheer -> cheer.isCurrentUserCheer() }
            // A missing cheer yields a new empty CheerData rather than null, so callers always get
            // a value.
            return if (index >= 0) cheers.removeAt(index) else CheerData()
        }

        fun hasCurrentUserCheer() = cheers.any { it.isCurrentUserCheer() }
    }

    fun buildLocationAndDateText(isDetailMode: Boolean): MNString {
        return mnString {
            // When shown, the location is cut to LOCATION_LENGTH_LIMIT characters and followed by
            // a bullet separator before the date.
            if (locationEnabled) {
                append(StringUtil.truncateTextWithEllipsis(location, LOCATION_LENGTH_LIMIT))
                append(" \u2022 ")
            }

            if (isDetailMode) {
                // The template test mirrors createdOrEditedAt, so "posted" pairs with the creation
                // time and "updated" with the edit time. Detail mode formats a long date; feed
                // mode uses relative time.
                val templateRes = if (wasEditedShortlyAfterCreation || post.lastEditedAt.isBlank()) R.string.posted_template else R.string.updated_template
                append(
                    templateRes,
                    TimeWizard.formatSmart(createdOrEditedAt, TimeFormat.Smart.LONG_DATE)
                )
            } else {
                val templateRes = if (wasEditedShortlyAfterCreation || post.lastEditedAt.isBlank()) R.string.posted_template else R.string.updated_template
                append(
                    templateRes,
                    TimeWizard.formatRelative(createdOrEditedAt)
                )
            }
        }
    }

    /**
     * Text style follows contrastStyle with the same codes as the color getters: 1 dark, 2 theme,
     * anything else light. markDirty comes last, after text, style and theme are all set.
     */
    fun setupLocationAndDate(textComponent: TextComponent, isDetailMode: Boolean) {
        textComponent
            .withTopMarginRes(R.dimen.pixel_10dp)
            .withDefaultHorizontalMargins()
            .model
            .setStyle(
                when (contrastStyle) {
                    1 -> TextStyle.POST_INFO_DARK
                    2 -> TextStyle.POST_INFO_THEME
                    else -> TextStyle.POST_INFO_LIGHT
                }
            )
            .setText(buildLocationAndDateText(isDetailMode))
            .setThemeContext(contextTheme)
            .markDirty()
    }

    /////////////////////// NETWORK ACTIONS ////////////////////////

    fun toggleBookmark(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // The branch depends on the saved state before the request. Only notifyChange runs on
        // success; errors are forwarded without notifying.
        if (hasCurrentUserBookmarked) {
            Timber.d("Removing Saved Post [$postId]...")
            NetworkPresenter.removeSavedPost(
                handler,
                postId,
                {
                    notifyChange()
                    MNCallback.safeInvoke(onSuccess)
                },
                { onError.accept(it) }
            )
        } else {
            Timber.d("Saving Post [$postId]...")
            NetworkPresenter.savePost(
                handler,
                postId,
                {
                    notifyChange()
                    MNCallback.safeInvoke(onSuccess)
                },
                { onError.accept(it) }
            )
        }
    }

    fun toggleCheer(
        handler: SubscriptionHandler,
        onComplete: MNAction
    ) {
        // The state is read before the optimistic update, because updateCurrentUserCheer flips it
        // and the branch below must know the original choice.
        val currentUserCheered = hasCurrentUserCheered()
        val newPostCheer = updateCurrentUserCheer(!currentUserCheered)

        // onComplete runs on both success and failure, so callers re-read hasCurrentUserCheered
        // rather than learning the outcome from the callback.
        if (currentUserCheered) {
            Timber.d("Clearing Post Cheer [$postId]...")
            LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_uncheer")
            NetworkPresenter.unCheerPost(
                handler,
                postId,
                { MNCallback.safeInvoke(onComplete) },
                {
                    // Restore the cheer that was removed optimistically
                    updateCurrentUserCheer(true)
                    MNCallback.safeInvoke(onComplete)
                }
            )
        } else {
            Timber.d("Adding Post Cheer [$postId]...")
            LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_cheer")
            NetworkPresenter.cheerPost(
                handler,
                postId,
                { MNCallback.safeInvoke(onComplete) },
                {
                    // Undo the cheer that was added optimistically
                    updateCurrentUserCheer(false)
                    MNCallback.safeInvoke(onComplete)
                }
            )
        }
    }

    fun notifyCommentAdded(comment: CommentData) {
        // Every comment raises the total. Only comments without a parent also raise the root
        // count, so replies never change rootCommentCount. Listeners are not notified here.
        post.commentCount++
        if (!comment.hasParent()) post.rootCommentCount++
    }

    fun delete(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // Local state is not changed here; the card's removal is handled through the success
        // action.
        Timber.d("Deleting Post [$postId]...")
        // The deleted post's card leaves the feeds, then onSuccess runs (SwitchingDialogAction 0).
        NetworkPresenter.deletePost(handler, postId,
            SwitchingDialogAction(this, onSuccess, 0),
            { onError.accept(it) }
        )
    }

    fun deleteComment(
        handler: SubscriptionHandler,
        comment: Comment,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.deleteComment(
            handler,
            postId,
            comment.id,
            {
                // The total is lowered only after the server confirms, and only the total comment
                // count changes.
                post.commentCount--
                MNCallback.safeInvoke(onSuccess)
            },
            onError
        )
    }

    fun moveToDraft(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // Listeners are notified on success, but the post's local status is left as is.
        NetworkPresenter.updatePostToDraft(handler, postId, {
            notifyChange()
            MNCallback.safeInvoke(onSuccess)
        }, onError)
    }

    companion object {
        /**
         * The story text marker replaced by relative time in storyText; it is escaped so the
         * string holds a literal dollar sign.
         */
        private const val STORY_TIME_PLACEHOLDER = "\$TIME"
        /**
         * The page size CheerLoader sends with each cheer request.
         */
        const val CHEER_PAGE_SIZE = 10
        private const val LOCATION_LENGTH_LIMIT = 25

        @DimenRes
        @JvmField
        val FIXED_CARD_HEIGHT_RES = R.dimen.pixel_562dp

        @DimenRes
        @JvmField
        val DETAIL_IMAGE_CARD_MIN_HEIGHT_RES = R.dimen.pixel_400dp

        /** Creates a [PostCard] of the correct type based on the post type of the given [FeedData]. */
        @JvmOverloads
        @JvmStatic
        fun create(feedItem: FeedData = FeedData()): PostCard {
            // Several server types share a card class: article, space_page and quiz use
            // ArticleCard; tip and introduction use QuickPostCard; event and event_page use
            // EventCard. Unknown types are logged and fall back to a plain PostCard.
            return when (feedItem.post.type) {
                "article" -> ArticleCard.create(feedItem)
                "poll" -> PollCard.create(feedItem)
                "tip" -> QuickPostCard(feedItem)
                "space_page" -> ArticleCard.create(feedItem)
                "event" -> EventCard(feedItem)
                "event_page" -> EventCard(feedItem)
                "quiz" -> ArticleCard.create(feedItem)
                "introduction" -> QuickPostCard(feedItem)
                else -> {
                    Timber.d("Invalid Post passed in create(): ID: '${feedItem.id}', post type: '${feedItem.post.type}'")
                    empty(feedItem)
                }
            }
        }

        @JvmOverloads
        @JvmStatic
        fun empty(feedData: FeedData = FeedData()): PostCard {
            // Builds the base class directly, with no type dispatch, so no subclass behavior
            // applies.
            return PostCard(feedData)
        }

        @JvmStatic
        fun create(postItem: PostData): PostCard {
            // Wraps bare post data in feed data so the type dispatch in create still applies.
            return create(FeedData.fromPostData(postItem))
        }
    }
}
