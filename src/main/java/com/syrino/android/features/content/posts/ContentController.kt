/*
 * Static entry points that open content or start composing it. The create methods show their
 * screen at once: articles and events go through the web UI navigator for the space, while posts
 * and questions open the post screen on a new draft for that space.
 */
package com.syrino.android.features.content.posts

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.screens.AnnouncementFragment

/**
 * Entry points for opening content: a post or card, a space's about popup, an announcement, or
 * a composer for new content in a space. The select methods return a navigation builder that
 * callers configure and then launch with go().
 */
object ContentController
{
    // Hands the builder a card that is already loaded, whereas selectPostId passes only the id.
    @JvmStatic
    fun selectCard(card: PostCard): PostNavigationBuilder = PostNavigationBuilder().withPostCard(card)

    @JvmStatic
    fun selectPostId(postId: Long): PostNavigationBuilder = PostNavigationBuilder().withPostId(postId)

    @JvmStatic
    fun selectSpaceForAboutPopup(space: Space): SpaceAboutNavigationBuilder = SpaceAboutNavigationBuilder().withSpace(space)

    @JvmStatic
    fun selectSpaceIdForAboutPopup(spaceId: Long): SpaceAboutNavigationBuilder = SpaceAboutNavigationBuilder().withSpaceId(spaceId)

    // The network's about popup is the space popup, seeded with the current network.
    @JvmStatic
    fun selectNetworkInfo(): SpaceAboutNavigationBuilder = selectSpaceForAboutPopup(Network.current())

    @JvmStatic
    fun showAnnouncement(announcement: AnnouncementData) = AnnouncementFragment.newInstance(announcement).show()

    @JvmStatic
    fun createNewArticleForSpace(space: OwnableSpace) = WebUiNavigator.inSpace(space).createArticle().show()

    @JvmStatic
    fun createNewEventForSpace(space: OwnableSpace) = WebUiNavigator.inSpace(space).createEvent().show()

    @JvmStatic
    fun createNewPostForSpace(space: OwnableSpace) =
        FragmentNavigator.showFragment(PostFragment.create(DraftQuickPost.createForSpace(space), true), true)

    // The draft is set up as a question before PostFragment.create, so the screen receives it
    // already configured; otherwise this matches createNewPostForSpace.
    @JvmStatic
    fun createNewQuestionForSpace(space: OwnableSpace)
    {
        val post = DraftQuickPost.createForSpace(space)
        post.setupQuestion()
        FragmentNavigator.showFragment(PostFragment.create(post, true), true)
    }
}
