/*
 * Builds and runs navigation to a single post, ending in a post detail screen, a space feature, a
 * course content screen, a locked-item dialog or a space about popup. Callers set the post, by
 * card or by id, and the options through chained with* calls; loadDependenciesAndLaunch then
 * refetches the card by id. Each branch of launch and navigateToPost reports onSuccess or
 * onFailure, either directly or through a navigation command's callbacks.
 */
package com.syrino.android.features.feed.navigation

import app.callbacks.dispatch.SwitchRunnable
import app.dispatch3.RouterConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.builders.NavigationBuilder
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.utils.sendNavigationCommand

class PostNavigationBuilder : NavigationBuilder<PostNavigationBuilder>()
{
    /**
     * Stays -1 until withPostId or withPostCard sets it, and this id, not the card, is what
     * loadDependenciesAndLaunch fetches.
     */
    private var postId: Long = -1
    /**
     * Calling withPostId alone leaves this as the empty card.
     */
    internal var postCard: PostCard = PostCard.empty()
    private var instanceIndex: String = String.empty()
    /**
     * -1 means there is no comment to scroll to; it is read only when startNewComment is false and
     * the post opens in the detail screen.
     */
    private var scrollToCommentId: Long = -1
    private var scrollToCourseMaterial = false
    internal var forceRefreshCourse = false
    private var startNewComment = false

    fun withPostCard(card: PostCard): PostNavigationBuilder
    {
        this.postCard = card
        this.postId = card.postId

        // An index already set by withInstanceIndex wins over the card's own, while a
        // withInstanceIndex call made afterwards still overrides it.
        if (card is EventCard && instanceIndex.isBlank())
        {
            withInstanceIndex(card.instanceIndex)
        }

        return this
    }

    fun withPostId(id: Long): PostNavigationBuilder
    {
        this.postId = id
        return this
    }

    fun withInstanceIndex(index: String): PostNavigationBuilder
    {
        this.instanceIndex = index
        return this
    }

    fun withScrollToCommentId(commentId: Long): PostNavigationBuilder
    {
        this.scrollToCommentId = commentId
        return this
    }

    @JvmOverloads
    fun withScrollToCourseMaterial(scroll: Boolean = true): PostNavigationBuilder
    {
        this.scrollToCourseMaterial = scroll
        return this
    }

    @JvmOverloads
    fun withForceRefreshCourse(refresh: Boolean = true): PostNavigationBuilder
    {
        this.forceRefreshCourse = refresh
        return this
    }

    @JvmOverloads
    fun withStartNewComment(startNew: Boolean = true): PostNavigationBuilder
    {
        this.startNewComment = startNew
        return this
    }

    override fun loadDependenciesAndLaunch()
    {
        // The card is always refetched by id before launching, so a card passed in is replaced by
        // the fresh copy and routing uses the refreshed type (RouterConsumer 5 stores it, then
        // SwitchRunnable 5 routes it: a course item refreshes its owning space first when that
        // space is not loaded or forceRefreshCourse is set).
        Feed.refreshPostCard(
                postId,
                instanceIndex,
                RouterConsumer(5, this, SwitchRunnable(this, 5)),
                { error -> onFailure(error) },
                MBApplication.getMainActivity()
        )
    }

    /**
     * Handles only course item cards, checking access in this order: space visibility, then locks,
     * then item kind.
     */
    internal fun launch()
    {
        val space = FlexSpace.get(postCard.owningSpaceId)
        val feature = space.courseFeature

        // Any other card type fails here with a generic error.
        if (postCard is CourseItemCard)
        {
            val card = postCard as CourseItemCard
            // Preview applies only to non-members, so members are governed by the lock checks
            // alone. Example: a non-member of a private space with preview off gets the about
            // popup, while with preview on the item skips both the popup and the lock check.
            val previewEnabled = !space.isMember && feature.isPreviewEnabled(card.postId)

            if (!space.isPublic && !space.isMember && !previewEnabled)
            {
                ContentController.selectSpaceForAboutPopup(space).go()
                onSuccess()
            }
            else if (!previewEnabled && (!card.isCourseOverview && feature.isLocked(card.postId)
                            || card.isCourseOverview && !feature.shouldShowOverview))
            {
                // Locked items, or an overview the course feature hides, show the locked dialog
                // unless they are previewable, and showing the dialog counts as success.
                DialogHelper.showItemLockedDialog(space.id, card.postId, card.post.promptType)
                onSuccess()
            }
            else if (!card.isCourseOverview && !card.isCourseSection)
            {
                // Plain course items take the same routing as ordinary posts.
                navigateToPost()
            }
            else
            {
                // Overviews and sections open the course content screen, scrolled to the material
                // when that option is set.
                CourseContentFragment.create(card, scrollToCourseMaterial).show()
                onSuccess()
            }
        }
        else
        {
            onFailure(CommandError.genericError())
        }
    }

    internal fun navigateToPost()
    {
        when
        {
            // Post type is checked before the comment options, so space and event pages ignore
            // startNewComment and scrollToCommentId, and their success or failure comes from the
            // command's callbacks.
            postCard.postType == "space_page" ->
            {
                sendNavigationCommand(NavigateToSpace(spaceId = postCard.owningSpaceId,
                        selectedFeature = "space_page",
                        onSuccess = {
                            onSuccess()
                        },
                        onError = {
                            onFailure(it)
                        }))
            }
            postCard.postType == "event_page" ->
            {
                sendNavigationCommand(NavigateToSpace(spaceId = postCard.owningSpaceId,
                        selectedFeature = "event_page",
                        onSuccess = {
                            onSuccess()
                        },
                        onError = {
                            onFailure(it)
                        }))
            }
            // Starting a new comment takes precedence over scrollToCommentId.
            startNewComment ->
            {
                PostDetailFragment.create(postCard, true).show()
                onSuccess()
            }
            else ->
            {
                PostDetailFragment.create(postCard, scrollToCommentId).show()
                onSuccess()
            }
        }
    }
}
