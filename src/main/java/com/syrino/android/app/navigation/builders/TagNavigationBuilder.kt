/*
 * Turns a tag tapped in a post, or handled from the composer, into a feed filter or a space
 * navigation, depending on the tag's type and the space that owns the post. The factory or builder
 * methods set the target tag and the owning space or its id. loadDependenciesAndLaunch refreshes
 * the owning space if only a different id is known, then calls navigateToTag. navigateToTag
 * chooses a path, and for content-type tags applyContentTypeFilter rewrites the owning space's
 * feed filter before showing that feed. Each path through navigateToTag, and the refresh failure
 * path, ends by calling onSuccess once.
 */
package com.syrino.android.app.navigation.builders

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.data.json.FeedQueryEntry
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber

class TagNavigationBuilder : NavigationBuilder<TagNavigationBuilder>()
{
    /**
     * When true, navigateToTag only logs or records the tag and never navigates.
     */
    private var composerMode = false
    /**
     * -1 means no id was given, and loadDependenciesAndLaunch then skips the refresh.
     */
    private var owningSpaceId = -1L
    /**
     * Defaults to the current Network, so a tag with no owning space set is handled in the Network
     * context.
     */
    internal var owningSpace: OwnableSpace = Network.current()
    private var targetTag = Tag.empty()

    // Core Functionality
    // ---------------------------------------------------------------------------------------------

    internal fun navigateToTag()
    {
        // An empty tag still reports success, so callers waiting on the builder are released.
        if (targetTag.isEmpty()) {
            Timber.w("Attempted to navigate to an empty target tag!")
            onSuccess()
            return
        }

        // True only when a contextual feed is open for the tagged space itself, i.e. the tag id
        // equals that fragment's primary or secondary space id; any other fragment type counts as
        // not there.
        val currentFragment = FragmentNavigator.getCurrentFragmentNonDialog()
        val alreadyAtDestinationFragment = currentFragment != null && (
            when (currentFragment) {
                is ContextualFeedFragment -> targetTag.id.isEqualAny(
                    SpaceContext.getPrimarySpace(currentFragment).id,
                    SpaceContext.getSecondarySpace(currentFragment).id
                )
                else -> false
            }
        )

        Timber.d("Computing Navigation Path for Tag " + targetTag.type + " [" + targetTag.id + "]...")
        // Composer mode is checked first, so it wins even when already at the destination.
        if (composerMode)
        {
            if (targetTag.isReadOnly) {
                Timber.w("Composer Nav: Tag can not be edited in Read Only mode.")
            } else {
                Timber.d("Composer Nav: Tag is (probably) a space type... But tags are not enabled in the composer anymore. This is a bug")
                FirebaseCrashlytics.getInstance().recordException(IllegalStateException("Got non-placeholder tag '${targetTag.name}', ID ${targetTag.id} in TagNavigationBuilder!"))
            }
        }
        else if (alreadyAtDestinationFragment) {
            // Closes a covering full-screen dialog so the already-open feed for this space becomes
            // visible.
            FullScreenContainerDialog.forceDismissIfShowing()
            Timber.d("Skipping navigation - already at destination")
        }
        else if (owningSpace is Network)
        {
            // In the Network context only the listed types have a path; any other type, such as a
            // tag for a non-FlexSpace space, is logged and then still reported as success.
            when (targetTag.type)
            {
                // Content type tags filter the feed; space tags navigate into the space
                "Poll", "Question" -> {
                    Timber.d("Network Context: Tag is a POLL Content Type...")
                    applyContentTypeFilter("Content::Questions")
                }
                "Article" -> {
                    Timber.d("Network Context: Tag is an ARTICLE Content Type...")
                    applyContentTypeFilter("Content::Articles")
                }
                "Event" -> {
                    Timber.d("Network Context: Tag is an EVENT Content Type...")
                    applyContentTypeFilter("Content:Events")
                }
                "FlexSpace" -> {
                    Timber.d("Network Context: Tag is a space type...")
                    sendNavigationCommand(
                        NavigateToSpace(
                            spaceId = targetTag.id
                        )
                    )
                }
                else -> {
                    Timber.w("Network Context: Tag does not map to any known navigation path.")
                }
            }
        }
        else
        {
            // Content type tags filter the owning space's feed; any other tag navigates to a space
            when (targetTag.type)
            {
                "Event" -> {
                    Timber.d("Space Context: Tag is an EVENT Content Type...")
                    applyContentTypeFilter("Content:Events")
                    // Returns early so the shared space navigation below runs only for tag types
                    // not matched here.
                    onSuccess()
                    return
                }
                "Article" -> {
                    Timber.d("Space Context: Tag is an ARTICLE Content Type...")
                    applyContentTypeFilter("Content::Articles")
                    onSuccess()
                    return
                }
                "Poll", "Question" -> {
                    Timber.d("Space Context: Tag is a POLL Content Type...")
                    applyContentTypeFilter("Content::Questions")
                    onSuccess()
                    return
                }
                else -> { }
            }

            // Any non-content type in a space context is treated as a space id, e.g. a tag of type
            // "Group" with id 42 sends NavigateToSpace(42).
            Timber.d("Space Context: Tag is a space type...")
            sendNavigationCommand(
                NavigateToSpace(
                    spaceId = targetTag.id
                )
            )
        }

        onSuccess()
    }

    private fun applyContentTypeFilter(contentType: String)
    {
        // A valid loaded space gives the feed instance directly; otherwise it is looked up by the
        // stored id.
        val feedInstance: FeedInstance = if (owningSpace.isValid) {
            Feed.getOrCreateFeedInstanceForSpace(owningSpace)
        } else {
            Feed.getOrCreateFeedInstanceForSpace(owningSpaceId)
        }

        // Existing filters and custom sort are cleared first, so the chosen content type becomes
        // the only filter rather than being added to older ones.
        val filter = (feedInstance.query as SpaceFeedQuery).filter
        filter.clearFilters()
        filter.clearCustomSort()

        val feedEntries = owningSpace.feedFeature.feedFilters

        // Maps the content type to a filter id and picks the space's own filter entry with that
        // id; if the space has none, the feed stays cleared and unfiltered.
        val neededFeedEntry = feedEntries.firstOrNull { entry: FeedQueryEntry? ->
            FeedQueryEntry.getFilterIdFromContentType(contentType) == entry!!.id
        }

        if (neededFeedEntry != null) {
            filter.addFilter(neededFeedEntry)
        }

        // Marks the feed's collection stale so it reloads under the new filter, whether or not a
        // navigation follows.
        feedInstance.signalCollectionStale()

        val currentFragment = FragmentNavigator.getCurrentFragment()
        val dialogFragment = FragmentNavigator.getCurrentFragmentNonDialog()

        // The global feed is used when the owning space is the current Network; any other space
        // gets its contextual feed.
        if (owningSpace.id == Network.current().id)
        {
            // If the feed is already on top, updating its filter is enough; if it is only under a
            // dialog, the dialog is dismissed; otherwise navigation is needed.
            if (currentFragment is GlobalFeedFragment) {
                Timber.d("Adjusting Main Feed Filters...")
            } else if (dialogFragment is GlobalFeedFragment) {
                Timber.d("Returning to Main Feed and Adjusting Filters...")
                FullScreenContainerDialog.dismissIfShowing()
            } else {
                Timber.d("Popping to Global Feed with Adjusted Filters...")
                sendNavigationCommand(PopToGlobalFeed())
            }
        }
        else
        {
            if (currentFragment is ContextualFeedFragment) {
                Timber.d("Adjusting Filtered Feed Filters...")
            } else if (dialogFragment is ContextualFeedFragment) {
                Timber.d("Returning to Filtered Feed and Adjusting Filters...")
                FullScreenContainerDialog.dismissIfShowing()
            } else {
                Timber.d("Navigating to Content Filtered Space Feed...")
                // Passes the content type along so the opened space feed starts with the same
                // filter.
                sendNavigationCommand(
                    NavigateToFeed(
                        spaceId = owningSpace.id,
                        contentType = contentType
                    )
                )
            }
        }
    }

    override fun loadDependenciesAndLaunch()
    {
        // A refresh happens only when an id was set and does not match the loaded space, e.g.
        // withOwningSpaceId(42) while the default Network has another id; withOwningSpace sets
        // both values, so no refresh follows.
        if (owningSpaceId > -1 && owningSpaceId != owningSpace.id) {
            OwnableSpace.refresh(
                FragmentNavigator.getCurrentFragment(),
                owningSpaceId,
                { space ->
                    this.owningSpace = space
                    navigateToTag()
                },
                {
                    // A failed refresh skips navigation but still reports success.
                    onSuccess()
                }
            )
        } else {
            navigateToTag()
        }
    }


    // Builder Methods
    // ---------------------------------------------------------------------------------------------

    /**
     * Whether this Tag is being handled from the Composer. In this mode no navigation takes place.
     */
    @JvmOverloads
    fun withComposerMode(composing: Boolean = true) : TagNavigationBuilder
    {
        this.composerMode = composing
        return this
    }

    /**
     * Sets the owning Space of the Space or Content Type Tag to be navigated into. This is used
     * to correctly 'drill' into the target tag, or to filter the feed if a Content Type is found
     * within a Space Context.
     * @param space The space that 'owns' the post.
     * @return This Navigation Builder, fluent-style
     */
    fun withOwningSpace(space: OwnableSpace): TagNavigationBuilder
    {
        owningSpace = space
        // Keeping the id in step with the space stops loadDependenciesAndLaunch from refreshing a
        // space already given.
        owningSpaceId = space.id
        return this
    }

    /**
     * Sets the Id of the Owning Space of the Space or Content Type Tag to be navigated into. If it
     * differs from the current owning Space, the Space is loaded before navigating.
     * @param id The id of the space that 'owns' the post.
     * @return This Navigation Builder, fluent-style
     */
    fun withOwningSpaceId(id: Long): TagNavigationBuilder {
        // Only the id is stored; the space is loaded in loadDependenciesAndLaunch.
        this.owningSpaceId = id
        return this
    }

    fun withTargetTag(tag: Tag) : TagNavigationBuilder
    {
        this.targetTag = tag
        return this
    }


    // Factory Methods
    // ---------------------------------------------------------------------------------------------
    companion object
    {
        /**
         * @param card The card containing the tag
         * @param targetTag The reference tag to navigate into
         * @return A prepared Navigation Builder
         */
        fun createForCard(
            card: PostCard,
            targetTag: Tag,
        ): TagNavigationBuilder
        {
            val navigationBuilder = TagNavigationBuilder()
            // The card's space is looked up by its owningSpaceId; when that lookup is not valid,
            // the id of the card's owningSpaceTag is stored instead, so the space is refreshed at
            // launch.
            val currentSpace = OwnableSpace.get(card.owningSpaceId)

            if (currentSpace.isValid) {
                navigationBuilder.withOwningSpace(currentSpace)
            } else {
                navigationBuilder.withOwningSpaceId(card.owningSpaceTag.id)
            }

            navigationBuilder.withTargetTag(targetTag)
            return navigationBuilder
        }
    }
}
