/*
 * Hosts the main bottom tab's screens and decides which one to show, both at startup and when
 * navigation commands arrive. At startup a spinner placeholder waits for the activity's
 * network-ready flow. GreetingResultHandler then calls restoreStickyDestination and registers
 * PlaceholderLifecycleListener, whose deferred-link result comes back into
 * handlePostInitialDestinationFlows and from there to maybeShowGreetingPopup. After the view is
 * created, commands from the navigation bus go to the same helpers: a command for the current
 * network opens a network feature, and any other space id goes through launchSpace. The current
 * network, user and shared preferences are read fresh on each call, so each result depends on the
 * state at that moment.
 */
package com.syrino.android.app.navigation.bottom.containers

import app.dispatch7.IndexedConsumer
import app.actions8.TaggedAction
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.FlexSpaceNavigationCommand
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.commands.NavigateToCreateCollection
import com.syrino.android.app.navigation.commands.NavigateToCreateFlexSpace
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.app.navigation.commands.NavigateToManageCustomLinks
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getNavigationBus
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.invite.screens.WelcomeFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.PlaceholderFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

@NavigationType(FeedNavigation::class)
class MainContainerFragment : ContainerFragment() {

    /**
     * The spinner callback collects isNetworkReady in the placeholder's lifecycleScope, so each
     * emitted value reaches GreetingResultHandler only while the placeholder lives. Only a true
     * value starts the destination restore.
     */
    override val initialFragment = InitialFragment(
        fragment = PlaceholderFragment.createWithSpinner { placeholder ->
            val activity = placeholder.requireActivity() as MainActivity
            activity.isNetworkReady
                .onEach(GreetingResultHandler(this, activity, placeholder))
                .launchIn(placeholder.lifecycleScope)
        },
        skipOnBack = true
    )

    /**
     * Property initializers run in declaration order, so initialFragment is already set when it is
     * read here. If it is a GlobalFeedFragment it is reused, otherwise a new one is created. This
     * single instance is what feed navigation shows, and the feed branch compares the current
     * child against it by reference.
     */
    val globalFeed: GlobalFeedFragment = initialFragment.fragment as? GlobalFeedFragment
        ?: GlobalFeedFragment.create()

    /**
     * Holds the navigation-bus collection started in onViewCreated, so onDestroyView can cancel
     * it.
     */
    private var navigationJob: Job? = null

    internal fun handlePostInitialDestinationFlows(result: DeepLinkResult) {
        // Only successful links, or links failing with error code 110, continue here
        val shouldHandleError = result.isSuccess() || result.errorCode == 110
        // Nothing further happens without a main fragment, and the resumed-once check below reads
        // that same fragment.
        if (FragmentNavigator.mainFragment == null || !shouldHandleError) return
        val onComplete = MNConsumer<Boolean> { popupOpened ->
            if (!popupOpened) {
                Timber.d("No greeting popup was opened after the initial destination.")
            }
            // Without a greeting popup, the store review prompt may show instead.
            IndexedConsumer<Boolean>(this, 0).accept(popupOpened)
        }
        val user = User.current()
        // Once the main fragment has resumed before, the user is refreshed first so the greeting
        // check sees current data. If refresh runs its second callback instead, no popup is
        // attempted and user.isNewUser() is passed on as the flag, so a new user is reported as if
        // a popup had opened.
        if (FragmentNavigator.mainFragment?.hasResumedOnce == true) {
            user.refresh(
                MBApplication.mainActivity,
                { onComplete.accept(maybeShowGreetingPopup()) },
                { onComplete.accept(user.isNewUser()) }
            )
        } else {
            // On the first pass no refresh is done, and the popup check runs on the cached user.
            onComplete.accept(maybeShowGreetingPopup())
        }
    }

    fun launchSpace(
        spaceId: Long,
        viewToOpen: String = "",
        mainTabFocus: String? = null,
        eventListType: String? = null,
        memberListType: Int? = null,
        spacePageCommentId: Long? = null,
        referralToken: String? = null,
        inviteToken: String? = null,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        Timber.d("Launching Space %s...", spaceId)

        // Only ids other than the current network's are loaded here; the network itself is shown
        // through navigateToNetworkFeature. The invite and referral tokens go to the fetch, and
        // the view options go to FragmentNavigator.showSpace once the space is available.
        if (spaceId != Network.current().id) {
            val onFailure = MNConsumer<CommandError> { error -> onError.accept(error) }
            val onSpaceLoaded = MNConsumer<Space> { space ->
                FragmentNavigator.showSpace(
                    this, space, viewToOpen, mainTabFocus, eventListType, memberListType, spacePageCommentId,
                    onSuccess, onError
                )
            }

            Space.getOrFetch(this, spaceId, inviteToken, referralToken, onSpaceLoaded, onFailure)
        }
    }

    private fun launchConversation(conversation: Conversation, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        when (conversation.type) {
            // The conversation id is used directly as the space id, so the chat opens as the
            // "chat" view of that space.
            ConversationType.FLEX_SPACE -> launchSpace(
                spaceId = conversation.id,
                viewToOpen = "chat",
                onSuccess = onSuccess,
                onError = onError
            )
            ConversationType.PRIVATE -> {
                // Private conversations are not launched from here
            }
            else -> {
                Timber.d("'${conversation.type}' conversation (ID: ${conversation.id}) is not a valid Chat!")
                // Any type other than the two handled above is reported to the caller as a generic
                // error.
                onError.accept(CommandError.genericError())
            }
        }
    }

    fun navigateToNetworkFeature(
        feature: String = "",
        mainTabFocus: String? = null,
        eventListType: String? = null,
        memberListType: Int? = null,
        onSuccess: MNAction
    ) {
        // Events, discovery and member list each return early after running onSuccess, which runs
        // even when showNetworkFeature declined because the feature is disabled. "feed" and any
        // unrecognised name, including the empty default, fall through to the feed below; an
        // unrecognised name is logged as an error first. For example, feature "" logs and then
        // shows the feed.
        when (feature) {
            "events" -> {
                showNetworkFeature(
                    network = Network.current(),
                    feature = feature,
                    isCurrentFeature = { currentChildFragment !is EventsFragment },
                    showNetwork = { showFragment(EventsFragment.create(tab = eventListType)) },
                    showChild = { child -> eventListType?.let { (child as? EventsFragment)?.switchToChild(it) } }
                )
                onSuccess.run()
                return
            }
            "discovery" -> {
                showNetworkFeature(
                    network = Network.current(),
                    feature = feature,
                    isCurrentFeature = { currentChildFragment !is DiscoveryFragment },
                    showNetwork = { showFragment(DiscoveryFragment.forSpace(Network.current())) },
                    showChild = { }
                )
                onSuccess.run()
                return
            }
            "member_list" -> {
                showNetworkFeature(
                    network = Network.current(),
                    feature = feature,
                    isCurrentFeature = { currentChildFragment !is SpaceMembersFragment },
                    showNetwork = { showFragment(memberListType?.let { SpaceMembersFragment.create(Network.current(), it) } ?: SpaceMembersFragment.create(Network.current())) },
                    showChild = { child -> memberListType?.let { (child as? SpaceMembersFragment)?.switchToTab(it) } }
                )
                onSuccess.run()
                return
            }
            "feed" -> Unit // Fallback to the Feed logic
            else -> Timber.e("Can't navigate to Network's feature '$feature'")
        }

        val network = Network.current()
        // Feed filters are reset, and mainTabFocus, when given, is applied as a content-type
        // filter before the feed is shown or kept.
        configureSpaceFeed(network, mainTabFocus)

        showNetworkFeature(
            network = Network.current(),
            feature = "feed",
            isCurrentFeature = { currentChildFragment != globalFeed },
            showNetwork = { showFragment(globalFeed) },
            showChild = { }
        ).also { onSuccess.run() }
    }

    private fun showNetworkFeature(
        network: Network,
        feature: String,
        isCurrentFeature: () -> Boolean,
        showNetwork: () -> Unit,
        showChild: (MBFragment) -> Unit
    ) {
        // Order matters: a disabled feature is rejected before anything else, so no screen changes
        // even if the current child is unrelated.
        when {
            !network.isFeatureEnabled(feature) -> {
                val networkName = network.name
                // The warning lists the enabled features, comma-separated, to show why the
                // requested name did not match.
                val enabledFeatures = network.features.joinToString(transform = { enabledFeature -> enabledFeature.toString() })
                Timber.w("Can't show feature '$feature', it's not enabled in the Space '$networkName'! Enabled features: $enabledFeatures")
            }
            isCurrentFeature() -> {
                Timber.d("Showing $feature for Current Network")
                showNetwork()
            }
            else -> {
                // The target screen is already current here, so it is not recreated. showChild
                // adjusts it instead, for example switching the events screen to eventListType,
                // and is skipped if the child is not an MBFragment.
                Timber.d("Not launching $feature for Space '${network.name}', it's the current Fragment")
                (currentChildFragment as? MBFragment)?.let(showChild)
            }
        }
    }

    /**
     * Picks a fallback destination in priority order and stops at the first match. Example: with
     * collections A (no joined space) and B (space s1 not joined, s2 joined), s2 is launched. If
     * no space is joined, the first collection visible to members is shown; if none qualifies, a
     * labelled placeholder is shown.
     */
    fun navigateToDefaultDestination(onSuccess: MNAction) {
        val network = Network.current()
        val collections = network.flexSpaceCollections

        // PRIORITY 1: Find first joined space
        collections.forEach { collection ->
            collection.takeIf { it.userHasJoinedAnySpace }?.mideTec?.forEach { space ->
                if (space.isMember) {
                    // A failed space load still runs onSuccess so the caller's flow completes, and
                    // the return leaves both loops at once.
                    launchSpace(space.id, onSuccess = onSuccess, onError = { onSuccess.run() })
                    return
                }
            }
        }

        // PRIORITY 2: If not in joined space, show first collection visible to members
        collections.forEach { collection ->
            if (collection.isVisibleToMembers) {
                showFlexSpaceCollection(collection.id, onSuccess)
                return
            }
        }

        // Handle if all else failed
        val label = getString(R.string.no_valid_destinations)
        showFragment(PlaceholderFragment.createWithLabel(label))
        // The label placeholder still counts as a completed navigation.
        onSuccess.run()
    }

    fun showFlexSpaceCollection(collectionId: Long, onSuccess: MNAction) {
        showFragment(FlexSpaceCollectionFragment.createForCollection(collectionId))
        onSuccess.run()
    }

    fun restoreStickyDestination(
        handler: SubscriptionHandler,
        hasValidSpace: Boolean,
        onSuccess: MNAction
    ) {
        val network = Network.current()
        // Used for fetch failures in the non-sticky path; it completes the flow by running
        // onSuccess instead of reporting the error.
        val actionFailed = MNConsumer<CommandError> { onSuccess.run() }
        val stickyKey = SharedPrefsConfig.getStickyNavigationDestinationKey()

        // The sticky destination is used only when the caller passes hasValidSpace and a saved
        // value exists. Callers in this class pass false when popping to the network root, which
        // skips it.
        val useStickyDestination = hasValidSpace && SharedPrefUtil.contains(stickyKey)

        // Deserialization happens only when hasValidSpace is true. A result that fails isValid()
        // becomes null, which sends the flow to the non-sticky branch.
        val destination = if (hasValidSpace) {
            SharedPrefUtil.getString(stickyKey).let(JsonConverter::deserializeStickyNavigationDestination)
        } else {
            null
        }.takeIf { it?.isValid() == true }

        val user = User.current()
        val customLandingSpaceId = user.customLandingSpaceId
        val isLandingLocationFeatureEnabled = network.isFeatureFlagEnabled(FeatureFlag.CUSTOM_LANDING_LOCATIONS)

        when {
            useStickyDestination && destination != null -> {
                Timber.d("Restoring Sticky Destination: $destination")
                // In the collection and flex-space branches, a failure is only logged and
                // onSuccess does not run.
                val onFailure = MNConsumer<CommandError> { error ->
                    Timber.w("Can't restore Sticky Destination: $error")
                }
                when (destination.type) {
                    StickyNavigationDestination.Type.GLOBAL_FEATURE -> {
                        // A missing selected feature becomes an empty name, which is checked
                        // against the network's enabled features before navigating; if it is not
                        // enabled, the default destination is chosen.
                        val feature = destination.selectedFeature ?: ""
                        val isValidFeature = Network.current().isFeatureEnabled(feature)
                        if (isValidFeature) {
                            navigateToNetworkFeature(feature, onSuccess = onSuccess)
                        } else {
                            navigateToDefaultDestination(onSuccess)
                        }
                    }
                    // Collections are loaded first if the network has none cached, then the saved
                    // collection id is shown.
                    StickyNavigationDestination.Type.COLLECTION -> ensureFlexSpaceCollections(
                        handler = handler,
                        onSuccess = { showFlexSpaceCollection(destination.entityId, onSuccess) },
                        onFailure = onFailure
                    )
                    // The saved feature, or "" when absent, becomes the view opened inside the
                    // saved space.
                    StickyNavigationDestination.Type.FLEX_SPACE -> ensureFlexSpaceCollections(
                        handler = handler,
                        onSuccess = {
                            launchSpace(
                                spaceId = destination.entityId,
                                viewToOpen = destination.selectedFeature ?: "",
                                onSuccess = onSuccess,
                                onError = onFailure
                            )
                        },
                        onFailure = onFailure
                    )
                    else -> Unit
                }
            }
            else -> {
                // The custom landing space takes precedence only when the feature flag is on and
                // the user has one set. A failed launch still runs onSuccess.
                val shouldNavigateToCustomLandingSpace = isLandingLocationFeatureEnabled && customLandingSpaceId != null
                if (shouldNavigateToCustomLandingSpace) {
                    launchSpace(customLandingSpaceId!!, onSuccess = onSuccess, onError = { onSuccess.run() })
                } else {
                    // Without a landing space, collections are ensured first; then the feed is
                    // shown when enabled, otherwise the default destination.
                    ensureFlexSpaceCollections(
                        handler = handler,
                        onSuccess = {
                            if (network.feedFeature.isEnabled) {
                                navigateToNetworkFeature("feed", onSuccess = onSuccess)
                            } else {
                                navigateToDefaultDestination(onSuccess)
                            }
                        },
                        onFailure = actionFailed
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        // The collection runs in the fragment's lifecycleScope, which outlives the view.
        // Cancelling here keeps a recreated view from adding a second collector that would handle
        // each command twice.
        navigationJob?.cancel()
        navigationJob = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Commands are handled only between onViewCreated and onDestroyView.
        super.onViewCreated(view, savedInstanceState)

        // Handle navigation commands meant for the main tab
        navigationJob = getNavigationBus().subscribe()
            .filterIsInstance<FlexSpaceNavigationCommand>()
            .onEach { command ->
                if (!command.shouldBeHandledByMainTab()) return@onEach

                when (command) {
                    is NavigateToChat -> {
                        launchConversation(
                            command.conversation,
                            onSuccess = command.onSuccess,
                            onError = command.onError
                        )
                    }
                    is NavigateToDiscovery -> {
                        // This pattern repeats below: a command for the current network opens that
                        // network's feature, and any other space id is launched with the feature
                        // as its view. The network path takes no error callback, so onError is
                        // used only for other spaces.
                        if (command.spaceId == Network.current().id) {
                            navigateToNetworkFeature(
                                "discovery",
                                onSuccess = command.onSuccess
                            )
                        } else {
                            launchSpace(
                                spaceId = command.spaceId,
                                viewToOpen = "discovery",
                                onSuccess = command.onSuccess,
                                onError = command.onError
                            )
                        }
                    }
                    is NavigateToEvents -> {
                        if (command.spaceId == Network.current().id) {
                            navigateToNetworkFeature(
                                "events",
                                eventListType = command.listType,
                                onSuccess = command.onSuccess
                            )
                        } else {
                            launchSpace(
                                spaceId = command.spaceId,
                                viewToOpen = "events",
                                eventListType = command.listType,
                                onSuccess = command.onSuccess,
                                onError = command.onError
                            )
                        }
                    }
                    is NavigateToFeed -> {
                        if (command.spaceId == Network.current().id) {
                            // contentType is passed positionally as mainTabFocus, the second
                            // parameter, and becomes the feed filter.
                            navigateToNetworkFeature(
                                "feed",
                                command.contentType,
                                onSuccess = command.onSuccess
                            )
                        } else {
                            launchSpace(
                                spaceId = command.spaceId,
                                viewToOpen = "feed",
                                mainTabFocus = command.contentType,
                                onSuccess = command.onSuccess,
                                onError = command.onError
                            )
                        }
                    }
                    is NavigateToFlexSpaceCollection -> {
                        // The collection is shown without first ensuring that collections are
                        // loaded.
                        showFlexSpaceCollection(command.collectionId, command.onSuccess)
                    }
                    is NavigateToMembersDirectory -> {
                        if (command.spaceId == Network.current().id) {
                            navigateToNetworkFeature(
                                "member_list",
                                memberListType = command.listType,
                                onSuccess = command.onSuccess
                            )
                        } else {
                            launchSpace(
                                spaceId = command.spaceId,
                                viewToOpen = "member_list",
                                memberListType = command.listType,
                                onSuccess = command.onSuccess,
                                onError = command.onError
                            )
                        }
                    }
                    is NavigateToSpace -> {
                        // TaggedAction 0 closes the loading dialog the command opened, then runs its success.
                        if (command.spaceId == Network.current().id) {
                            // A null selectedFeature becomes "", which navigateToNetworkFeature
                            // logs as unknown before showing the feed.
                            navigateToNetworkFeature(
                                command.selectedFeature ?: "",
                                onSuccess = TaggedAction(command, 0)
                            )
                        } else {
                            launchSpace(
                                spaceId = command.spaceId,
                                viewToOpen = command.selectedFeature ?: "",
                                spacePageCommentId = command.spacePageCommentId,
                                referralToken = command.referralToken,
                                inviteToken = command.inviteToken,
                                onSuccess = TaggedAction(command, 0),
                                onError = command.onError
                            )
                        }
                    }
                    is NavigateToTableOfContents -> {
                        // Always goes through launchSpace with the "course_content" view, without
                        // the current-network check the other commands use.
                        launchSpace(
                            spaceId = command.spaceId,
                            viewToOpen = "course_content",
                            referralToken = command.referralToken,
                            inviteToken = command.inviteToken,
                            onSuccess = command.onSuccess,
                            onError = command.onError
                        )
                    }
                    is NavigateToSpaceManagementSettings -> {
                        // Fetches the flex space and hands it to the command's own navigate;
                        // errors go straight to command.onError.
                        FlexSpace.getOrFetch(
                            this,
                            command.spaceId,
                            { space -> command.navigate(space) },
                            command.onError
                        )
                    }
                    is PopToGlobalFeed -> {
                        when {
                            Network.current().feedFeature.isEnabled -> {
                                // With the feed enabled, the stack is cleared back to the shared
                                // globalFeed instance.
                                showFragment(globalFeed, clearStack = true, animation = 2)
                                command.onSuccess.run()
                            } command.fallbackToNetworkRoot -> {
                                Timber.d("Can't pop back to Feed, feature is disabled, but we're falling back to the Network Root!")
                                // Builds a fresh spinner placeholder whose callback reruns
                                // restoreStickyDestination with hasValidSpace false. The saved
                                // sticky destination is therefore ignored, and the custom landing
                                // space, the feed or the default destination is picked.
                                val initialFragment = InitialFragment(
                                    fragment = PlaceholderFragment.createWithSpinner {
                                        restoreStickyDestination(this, false, command.onSuccess)
                                    },
                                    skipOnBack = true
                                )
                                showFragment(initialFragment.fragment, initialFragment.skipOnBack, true, 2)
                            } else -> {
                                Timber.d("Can't pop back to Feed, feature is disabled!")
                                // With neither the feed nor the fallback available, the caller
                                // gets a generic error.
                                command.onError.accept(CommandError.genericError())
                            }
                        }
                    }
                    is PopToNetworkRoot -> {
                        // Same rebuild as the fallback above, with command.onSuccess passed
                        // through to restoreStickyDestination.
                        val initialFragment = InitialFragment(
                            fragment = PlaceholderFragment.createWithSpinner {
                                restoreStickyDestination(this, false, command.onSuccess)
                            },
                            skipOnBack = true
                        )

                        showFragment(initialFragment.fragment, initialFragment.skipOnBack, true, 2)
                    }
                    is NavigateToCreateFlexSpace, is NavigateToCreateCollection, is NavigateToManageCustomLinks -> {
                        // Not handled by this container
                    }
                    else -> Unit
                }
            }.launchIn(lifecycleScope)
    }

    companion object {
        /**
         * Runs onSuccess directly when collections are cached, otherwise fetches them first. A
         * network whose list stays empty is fetched again on every call, and a null onFailure
         * drops fetch errors.
         */
        fun ensureFlexSpaceCollections(
            handler: SubscriptionHandler,
            onSuccess: MNAction,
            onFailure: MNConsumer<CommandError>?
        ) {
            if (Network.current().flexSpaceCollections.isEmpty()) {
                Network.current().fetchFlexSpaceCollections(handler, { onSuccess.run() }, { onFailure?.accept(it) })
            } else {
                onSuccess.run()
            }
        }

        /**
         * Returns true when a greeting is showing or scheduled, and false otherwise. Branches are
         * checked in order, so a new user with a referrer gets the welcome screen even while a
         * fullscreen dialog or onboarding is active; the blockers only guard the pending greeting.
         * Example: a new user with an empty referredBy and no pending greeting returns false.
         */
        internal fun maybeShowGreetingPopup(): Boolean {
            if (!User.hasCurrent()) {
                Timber.d("Can't open greeting popup without the current user.")
                return false
            }
            val user = User.current()
            var isStillShowing = false

            when {
                user.isNewUser() && user.referredBy.isNotEmpty() -> {
                    WelcomeFragment.create().show()
                    isStillShowing = true
                }
                FullScreenContainerDialog.isShowing() -> {
                    Timber.d("Can't open greeting popup while the fullscreen dialog is showing.")
                }
                ExternalOnboarding.isActive -> {
                    Timber.d("Can't open greeting popup while onboarding is active.")
                }
                DeepLinkManager.isBlocked -> {
                    Timber.d("DeepLink manager is blocked. Cannot schedule another deeplink.")
                }
                DeepLinkManager.isCoolDownActive -> {
                    Timber.d("Can't open greeting popup because deeplink was executed very recently.")
                }
                user.hasPendingGreeting -> {
                    // The greeting is delayed by greetingPopupDelay, yet true is returned at once,
                    // so callers treat it as already open.
                    AppUtil.runAfterDelay(user.greetingPopupDelay) {
                        user.showGreetingPopup()
                    }
                    isStillShowing = true
                }
            }

            return isStillShowing
        }

        internal fun configureSpaceFeed(space: OwnableSpace, feedFilter: String?) {
            val feed = Feed.getOrCreateFeedInstanceForSpace(space)
            // The space's feed must use a SpaceFeedQuery, otherwise this cast throws
            // ClassCastException.
            val query = feed.query as SpaceFeedQuery

            val filter = query.filter
            // Filters and custom sort are cleared every time, so a null feedFilter leaves the feed
            // unfiltered rather than keeping an earlier filter.
            filter.clearFilters()
            filter.clearCustomSort()
            feedFilter?.let {
                filter.addFilterFromContentType(space, it)
            }
            // The feed's collection is marked stale after the filter change.
            feed.signalCollectionStale()
        }
    }
}
