/*
 * Maps deep-link path patterns to handler functions that open the matching screen, flow or
 * external action. Each handler is tagged with an MNDeepLink pattern in which "{name}" marks a
 * required field, "(name)" an optional one and "*" a trailing wildcard, and it reads the parsed
 * values from the DeepLinkContext it is given. Every handler reports its outcome through the
 * context's signalSuccess or signalError, usually from inside a fetch or navigation callback, so
 * the signal arrives only after the screen is shown or the load fails. Handlers take one of three
 * shapes: show a fragment and signal at once; fetch a space, member, bundle or similar and show it
 * in the success callback; or send a navigation command that carries the two signal lambdas. The
 * field constants at the top build the placeholder strings that those patterns contain.
 */
package com.syrino.android.app.navigation.deeplink

import android.annotation.SuppressLint

import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.iff
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.screens.PinnedFeedFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand

import timber.log.Timber

/**
 * Suppresses the Android lint WrongConstant check for every member of the object, not just one
 * handler.
 */
@SuppressLint("WrongConstant")
object DeepLinkRouter {
    /**
     * Passed to NetworkPresenter.getReferredMembers in launchInviteAccepted, directly before
     * FIRST_PAGE_REFERRED_MEMBERS, so the invite-accepted screen is built from that first request
     * only.
     */
    const val REFERRED_MEMBERS_TO_SHOW_ON_INVITE_ACCEPTED = 1
    const val FIRST_PAGE_REFERRED_MEMBERS = 1
    /**
     * Format templates for pattern placeholders: FIELD_REQUIRED.format(SPACE_ID) yields
     * "{space_id}" and FIELD_OPTIONAL.format(TAB_TYPE) yields "(tab_type)", the same spellings
     * used in patterns such as "spaces/{network_id}/spaces/{space_id}/events/(tab_type)".
     */
    const val FIELD_REQUIRED = "{%s}"
    const val FIELD_OPTIONAL = "(%s)"
    /**
     * Appears only as the last segment of the two settings patterns; their handlers are the ones
     * that read context.wildcardPath.
     */
    const val WILDCARD = "*"
    /**
     * Holds exactly the bracket characters of both templates, so trimming "{space_id}" or
     * "(space_id)" by these characters leaves the bare key "space_id".
     */
    val FIELD_TRIM = arrayOf('{', '}', '(', ')')

    /**
     * Keys written inside the braces or parentheses of the patterns; each must match the
     * placeholder text exactly, since ALL_REQUIRED_ID_FIELDS and the other arrays are built from
     * them by formatting.
     */
    const val NETWORK_ID = "network_id"
    const val SPACE_ID = "space_id"
    const val POST_ID = "post_id"
    const val COMMENT_ID = "comment_id"
    const val USER_ID = "user_id"
    /**
     * The key is "level_id", not the constant's name, matching the pattern
     * "spaces/{network_id}/invite/levels/{level_id}".
     */
    const val AMBASSADOR_LEVEL_ID = "level_id"
    const val ANNOUNCEMENT_ID = "announcement_id"
    const val NOTIFICATION_ID = "notification_id"
    /**
     * String-valued fields, kept apart from the id keys so the string arrays below can be built
     * from just these three.
     */
    const val TAB_TYPE = "tab_type"
    const val POST_TYPE = "post_type"
    const val PINNED_TYPE = "pinned_type"
    const val COLLECTION_ID = "collection_id"
    const val BUNDLE_ID = "bundle_id"

    /**
     * One required placeholder per id key, ten in all, e.g. "{network_id}" through "{level_id}".
     */
    val ALL_REQUIRED_ID_FIELDS =
        arrayOf(
            FIELD_REQUIRED.format(NETWORK_ID),
            FIELD_REQUIRED.format(SPACE_ID),
            FIELD_REQUIRED.format(COLLECTION_ID),
            FIELD_REQUIRED.format(BUNDLE_ID),
            FIELD_REQUIRED.format(USER_ID),
            FIELD_REQUIRED.format(POST_ID),
            FIELD_REQUIRED.format(COMMENT_ID),
            FIELD_REQUIRED.format(ANNOUNCEMENT_ID),
            FIELD_REQUIRED.format(NOTIFICATION_ID),
            FIELD_REQUIRED.format(AMBASSADOR_LEVEL_ID))

    /**
     * The optional spellings of the same ten id keys, in the same order, e.g. "(network_id)".
     */
    val ALL_OPTIONAL_ID_FIELDS =
        arrayOf(
            FIELD_OPTIONAL.format(NETWORK_ID),
            FIELD_OPTIONAL.format(SPACE_ID),
            FIELD_OPTIONAL.format(COLLECTION_ID),
            FIELD_OPTIONAL.format(BUNDLE_ID),
            FIELD_OPTIONAL.format(USER_ID),
            FIELD_OPTIONAL.format(POST_ID),
            FIELD_OPTIONAL.format(COMMENT_ID),
            FIELD_OPTIONAL.format(ANNOUNCEMENT_ID),
            FIELD_OPTIONAL.format(NOTIFICATION_ID),
            FIELD_OPTIONAL.format(AMBASSADOR_LEVEL_ID))

    /**
     * The three string keys in required form: "{tab_type}", "{post_type}", "{pinned_type}".
     */
    val ALL_REQUIRED_STRING_FIELDS =
        arrayOf(
            FIELD_REQUIRED.format(TAB_TYPE),
            FIELD_REQUIRED.format(POST_TYPE),
            FIELD_REQUIRED.format(PINNED_TYPE))

    /**
     * The three string keys in optional form: "(tab_type)", "(post_type)", "(pinned_type)".
     */
    val ALL_OPTIONAL_STRING_FIELDS =
        arrayOf(
            FIELD_OPTIONAL.format(TAB_TYPE),
            FIELD_OPTIONAL.format(POST_TYPE),
            FIELD_OPTIONAL.format(PINNED_TYPE))

    /**
     * Array "+" builds new concatenated arrays: ALL_ID_FIELDS has 20 entries (10 required then 10
     * optional) and ALL_STRING_FIELDS has 6.
     */
    val ALL_ID_FIELDS = ALL_REQUIRED_ID_FIELDS + ALL_OPTIONAL_ID_FIELDS
    val ALL_STRING_FIELDS = ALL_REQUIRED_STRING_FIELDS + ALL_OPTIONAL_STRING_FIELDS
    /**
     * 26 entries with every id placeholder before every string placeholder; ALL_OPTIONAL_FIELDS
     * below collects the 13 parenthesized forms.
     */
    val ALL_FIELDS = ALL_ID_FIELDS + ALL_STRING_FIELDS
    val ALL_OPTIONAL_FIELDS = ALL_OPTIONAL_ID_FIELDS + ALL_OPTIONAL_STRING_FIELDS
    /**
     * The separator between segments in every pattern string, e.g. between "spaces" and
     * "{network_id}".
     */
    const val PATH_SEPARATOR = "/"

    // region ------------------------------------------------ Deep Link Methods

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/articles/new")
    @JvmStatic
    fun launchNewArticle(context: DeepLinkContext) {
        Timber.d("Launching New Article UI for space %s...", context.spaceId)

        // Shared by both branches below so the create call and the success signal are written
        // once; it runs synchronously with the current network or later from the refresh callback.
        val consumer = MNConsumer<OwnableSpace> { space ->
            ContentController.createNewArticleForSpace(space)
            context.signalSuccess()
        }

        // When the link's space id is the network's own id, Network.current() is handed straight
        // to the consumer as an OwnableSpace and no refresh is made; otherwise the space is
        // refreshed first and a failed refresh ends in signalError without opening the editor.
        if (context.spaceIdSameAsNetworkId()) {
            consumer.accept(Network.current())
        }
        else {
            OwnableSpace.refresh(
                MBApplication.getMainActivity(),
                context.spaceId,
                { space -> consumer.accept(space) },
                { context.signalError() })
        }
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/questions/new")
    @JvmStatic
    fun launchNewQuestion(context: DeepLinkContext) {
        Timber.d("Launching New Question UI for space %s...", context.spaceId)

        // Same two-branch shape as launchNewArticle; only the ContentController creator differs.
        val consumer = MNConsumer<OwnableSpace> { space ->
            ContentController.createNewQuestionForSpace(space)
            context.signalSuccess()
        }

        if (context.spaceIdSameAsNetworkId()) {
            consumer.accept(Network.current())
        }
        else {
            OwnableSpace.refresh(
                MBApplication.getMainActivity(),
                context.spaceId,
                { space -> consumer.accept(space) },
                { context.signalError() })
        }
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/posts/new")
    @JvmStatic
    fun launchNewPost(context: DeepLinkContext) {
        Timber.d("Launching New Post UI for space %s...", context.spaceId)

        // Same shape again, opening the post creator; the success signal fires only after
        // createNewPostForSpace returns.
        val consumer = MNConsumer<OwnableSpace> { space ->
            ContentController.createNewPostForSpace(space)
            context.signalSuccess()
        }

        if (context.spaceIdSameAsNetworkId()) {
            consumer.accept(Network.current())
        }
        else {
            OwnableSpace.refresh(
                MBApplication.getMainActivity(),
                context.spaceId,
                { space -> consumer.accept(space) },
                { context.signalError() })
        }
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/events/new")
    @JvmStatic
    fun launchNewEvent(context: DeepLinkContext) {
        Timber.d("Launching New Event UI for space %s...", context.spaceId)

        // Same shape, opening the event creator for either the current network or the refreshed
        // space.
        val consumer = MNConsumer<OwnableSpace> { space ->
            ContentController.createNewEventForSpace(space)
            context.signalSuccess()
        }

        if (context.spaceIdSameAsNetworkId()) {
            consumer.accept(Network.current())
        }
        else {
            OwnableSpace.refresh(
                MBApplication.getMainActivity(),
                context.spaceId,
                { space -> consumer.accept(space) },
                { context.signalError() })
        }
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/sections/{pinned_type}")
    @JvmStatic
    fun launchPinnedItemsList(context: DeepLinkContext) {
        Timber.d("Launching Pinned Items List (%s) for space %s...", context.pinnedType, context.spaceId)

        // pinnedTypeAsWelcome picks WelcomeChecklistFragment, which takes no space; any other
        // pinned type goes to PinnedFeedFragment with the space and the raw pinnedType. The choice
        // is made in both branches, so in the refresh branch a welcome link still waits for, and
        // can fail on, the space refresh.
        if (context.spaceIdSameAsNetworkId()) {
            (if (context.pinnedTypeAsWelcome()) WelcomeChecklistFragment.create()
            else PinnedFeedFragment.create(Network.current(), context.pinnedType))
                .show()
            context.signalSuccess()
        }
        else {
            OwnableSpace.refresh(
                MBApplication.getMainActivity(),
                context.spaceId,
                { space ->
                    (if (context.pinnedTypeAsWelcome()) WelcomeChecklistFragment.create()
                    else PinnedFeedFragment.create(space, context.pinnedType))
                        .show()
                    context.signalSuccess()
                },
                { context.signalError() })
        }
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/events/(tab_type)")
    @JvmStatic
    fun launchEventsList(context: DeepLinkContext) {
        // Only "nearby", "past" and "yours" pass through unchanged; any other tabType value,
        // including whatever it holds when the optional segment is absent, becomes "upcoming",
        // e.g. ".../events/foo" opens the upcoming tab.
        sendNavigationCommand(
            NavigateToEvents(
                context.spaceId,
                when (context.tabType) {
                    "nearby" -> "nearby"
                    "past" -> "past"
                    "yours" -> "yours"
                    else -> "upcoming"
                },
                { context.signalSuccess() },
                { context.signalError() }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/content")
    @JvmStatic
    fun launchCourseContent(context: DeepLinkContext) {
        // Forwards the referral and invite token params with the space id; the command owns the
        // navigation and calls back with the success or error lambda.
        sendNavigationCommand(
            NavigateToTableOfContents(
                context.spaceId,
                context.referralTokenParamOrNull,
                context.inviteTokenParamOrNull,
                { context.signalSuccess() },
                { context.signalError() }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/invite/(tab_type)")
    @JvmStatic
    fun launchInvite(context: DeepLinkContext) {
        Timber.d("Launching Invite to space %s...", context.spaceId)

        // The optional tab_type in the pattern is accepted but not read; only the network and
        // space ids reach ExternalServiceHelper.invite.
        ExternalServiceHelper.invite(
            context.networkId,
            context.spaceId,
            { context.signalSuccess() },
            { context.signalError() })
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/invite-accepted")
    @JvmStatic
    fun launchInviteAccepted(context: DeepLinkContext) {
        Timber.d("Launching Invite Accepted UI...")
        // Requests the current user's referred members in this space on the navigator's
        // subscription handler and shows the invite-accepted screen from the result before
        // signalling success.
        NetworkPresenter.getReferredMembers(
            FragmentNavigator.subscriptionHandler,
            User.current().id, context.spaceId,
            REFERRED_MEMBERS_TO_SHOW_ON_INVITE_ACCEPTED,
            FIRST_PAGE_REFERRED_MEMBERS,
            { referredMembers ->
                FragmentNavigator.showInviteAccepted(referredMembers)
                context.signalSuccess()
            },
            { context.signalError() }
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/live_spaces/new")
    @JvmStatic
    fun createAndLaunchLiveBroadcast(context: DeepLinkContext) {
        // Three cases: the network itself (pop to the global feed, then start casting for
        // Network.current()), a real space id (fetch the space, then cast), or no space id
        // (immediate error).
        if (context.spaceIdSameAsNetworkId()) {
            Timber.d("Space ID is the same as Network ID. Popping to Global Feed if possible (otherwise, popping to Network Root) and creating Broadcast...")
            // The broadcast starts only inside the pop command's success callback, so the back
            // stack is settled before LiveBroadcastActivity opens.
            sendNavigationCommand(
                PopToGlobalFeed(
                    true,
                    {
                        LiveBroadcastActivity.startForCaster(Network.current())
                        context.signalSuccess()
                    },
                    { context.signalError() }
                )
            )
        }
        else if (context.hasSpaceId) {
            Timber.d("Fetching Space ${context.spaceId}...")
            // The two null arguments are passed positionally to getSpace; the result is cast to
            // OwnableSpace, so the fetched space must be one for startForCaster to run.
            NetworkPresenter.getSpace(
                MBApplication.getMainActivity(),
                context.spaceId,
                null,
                null,
                { space ->
                    LiveBroadcastActivity.startForCaster(space as OwnableSpace)
                    context.signalSuccess()
                },
                { context.signalError() })
        }
        else {
            // Reached when the link carries no space id at all; nothing is fetched or shown.
            context.signalError()
        }
    }

    @MNDeepLink("spaces/{network_id}/live_spaces/{space_id}")
    @JvmStatic
    fun launchLiveBroadcast(context: DeepLinkContext) {
        Timber.d("Launching Live Broadcast for space ${context.spaceId}")
        // Without a space id the link fails at once; otherwise the live space is fetched and
        // opened with start, the non-caster entry point, unlike createAndLaunchLiveBroadcast.
        if (context.hasSpaceId) {
            LiveSpace.forceFetch(
                MBApplication.getMainActivity(),
                context.spaceId,
                { liveSpace ->
                    LiveBroadcastActivity.start(liveSpace)
                    context.signalSuccess()
                },
                { context.signalError() })
        }
        else {
            context.signalError()
        }
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/simple_posts")
    @JvmStatic
    fun launchSimplePostsList(context: DeepLinkContext) {
        Timber.d("Launching Simple Posts List for space %s...", context.spaceId)

        // Filters the space feed by the "Content:Posts" type string; unlike launchSpaceFeed, no
        // referral or invite token is forwarded.
        sendNavigationCommand(
            NavigateToFeed(
                context.spaceId,
                onSuccess = { context.signalSuccess() },
                onError = { context.signalError() },
                contentType = "Content:Posts"
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/ambassador")
    @JvmStatic
    fun launchAmbassador(context: DeepLinkContext) {
        Timber.d("Launching Ambassador UI...")
        // Gated on the network's AMBASSADOR flag. A level id param above -1 opens that level's
        // detail, e.g. 7 shows level 7; -1 or lower shows the general InviteFragment. Success is
        // signalled synchronously after either fragment is shown.
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)) {
            val ambassadorLevelIdParam = context.ambassadorLevelIdParam
            if (ambassadorLevelIdParam > -1L) {
                val levelDetail = LevelDetailFragment.create(ambassadorLevelIdParam, context.networkId)
                levelDetail.show()
            }
            else {
                val inviteFragment = InviteFragment()
                inviteFragment.show()
            }

            context.signalSuccess()
        }
        else {
            Timber.w("Network does not have the Ambassador feature enabled. Ignoring link.")
            context.signalError()
        }
    }

    @MNDeepLink("spaces/{network_id}/invite/levels/{level_id}")
    @JvmStatic
    fun launchLevelRewardDetails(context: DeepLinkContext) {
        Timber.d("Launching Level Reward UI...")
        // Needs both the AMBASSADOR flag and a level id in the path; if either is missing the link
        // fails, although the warning below names only the feature flag.
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR) && context.hasAmbassadorLevelId) {
            LevelDetailFragment.create(context.ambassadorLevelId, context.networkId)
                .show()

            context.signalSuccess()
        }
        else {
            Timber.w("Network does not have the Ambassador feature enabled. Ignoring link.")
            context.signalError()
        }
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}")
    @JvmStatic
    fun launchSpace(context: DeepLinkContext) {
        // No tab argument here; launchSpaceDiscovery, launchSpacePage and launchSpaceHashtab send
        // the same command with "discovery", "space_page" or "hashtab" as the fourth argument.
        sendNavigationCommand(
            NavigateToSpace(
                context.spaceId,
                context.referralTokenParamOrNull,
                context.inviteTokenParamOrNull,
                onSuccess = { context.signalSuccess() },
                onError = { context.signalError() }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/about")
    @JvmStatic
    fun launchSpaceAbout(context: DeepLinkContext) {
        Timber.d("Launching Space About for Space %s...", context.spaceId)

        // Builder chain: both handlers must be attached before go(), which starts the about popup
        // flow and later invokes one of them.
        ContentController.selectSpaceIdForAboutPopup(context.spaceId)
                .withSuccessHandler { context.signalSuccess() }
                .withErrorHandler { context.signalError() }
                .go()
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/chat")
    @JvmStatic
    fun launchSpaceChat(context: DeepLinkContext) {
        Timber.d("Launching Space Chat for %s...", context.spaceId)
        // Delegates with the same context, so the space id is used as the conversation id by
        // launchConversation.
        launchConversation(context)
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/discovery")
    @JvmStatic
    fun launchSpaceDiscovery(context: DeepLinkContext) {
        sendNavigationCommand(
            NavigateToSpace(
                context.spaceId,
                context.referralTokenParamOrNull,
                context.inviteTokenParamOrNull,
                "discovery",
                onSuccess = { context.signalSuccess() },
                onError = { context.signalError() }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/page")
    @JvmStatic
    fun launchSpacePage(context: DeepLinkContext) {
        sendNavigationCommand(
            NavigateToSpace(
                context.spaceId,
                context.referralTokenParamOrNull,
                context.inviteTokenParamOrNull,
                "space_page",
                onSuccess = { context.signalSuccess() },
                onError = { context.signalError() }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/page/comments/{comment_id}")
    @JvmStatic
    fun launchSpacePageComment(context: DeepLinkContext) {
        // A commentId of -1 or lower becomes null so the page opens without a target comment; e.g.
        // 42 is forwarded as 42 and -1 as null.
        sendNavigationCommand(
            NavigateToSpace(
                context.spaceId,
                context.referralTokenParamOrNull,
                context.inviteTokenParamOrNull,
                "space_page",
                context.commentId.takeIf { it > -1 },
                onSuccess = { context.signalSuccess() },
                onError = { context.signalError() }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/members/(tab_type)")
    @JvmStatic
    fun launchMemberList(context: DeepLinkContext) {
        // The mapped number is handed to NavigateToMembersDirectory through let; e.g.
        // ".../members/nearby" gives directory type 2 and ".../members" gives 1.
        sendNavigationCommand(
            // Directory type per tab; any other tab falls back to 1
            when (context.tabType) {
                "newest" -> 3
                "nearby" -> 2
                "all" -> 4
                else -> 1
            }.let { directoryType ->
                NavigateToMembersDirectory(
                    context.spaceId,
                    directoryType,
                    { context.signalSuccess() },
                    { context.signalError() },
                )
            }
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/members/{user_id}/events")
    @JvmStatic
    fun launchMemberEventList(context: DeepLinkContext) {
        Timber.d("Launching Member Event List for space %s and user %s...", context.spaceId, context.userId)

        // The member is fetched by userId first because showMemberEvents needs the user object,
        // while the space is passed only as its id.
        NetworkPresenter.getMember(
            MBApplication.getMainActivity(),
            context.userId,
            { user ->
                FragmentNavigator.showMemberEvents(context.spaceId, user)
                context.signalSuccess()
            },
            { context.signalError() }
        )
    }

    @MNDeepLink("spaces/{network_id}/conversations/{space_id}")
    @JvmStatic
    fun launchConversation(context: DeepLinkContext) {
        Timber.d("Launching Conversation %s...", context.spaceId)
        // Evaluated before getOrFetch so it captures whether the conversation was known locally
        // prior to this call; showConversation receives that earlier state.
        val conversationAlreadyLoaded = Conversations.findConversationById(context.spaceId) != null
        Conversations.getOrFetch(
            FragmentNavigator.subscriptionHandler,
            context.spaceId,
            { conversation ->
                FragmentNavigator.showConversation(conversation, conversationAlreadyLoaded)
                context.signalSuccess()
            },
            { context.signalError() })
    }

    @MNDeepLink("spaces/{network_id}/conversations")
    @JvmStatic
    fun launchConversations(context: DeepLinkContext) {
        Timber.d("Launching Conversations List UI")

        // Purely local navigation with nothing to fetch, so success is signalled immediately.
        FragmentNavigator.popToConversationListFragment()
        context.signalSuccess()
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/hashtags")
    @JvmStatic
    fun launchSpaceHashtab(context: DeepLinkContext) {
        sendNavigationCommand(
            NavigateToSpace(
                context.spaceId,
                context.referralTokenParamOrNull,
                context.inviteTokenParamOrNull,
                "hashtab",
                onSuccess = { context.signalSuccess() },
                onError = { context.signalError() }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/share")
    @JvmStatic
    fun launchSharePrompt(context: DeepLinkContext) {
        Timber.d("Launching Share Card for space %s...", context.spaceId)

        val subscriptionHandler = FragmentNavigator.subscriptionHandler

        // The same subscription handler serves both the referral-link request and the share call;
        // success follows the share call, and only a failed link request signals an error.
        NetworkPresenter.getReferralLink(
                subscriptionHandler,
                context.spaceId,
                { referralLink ->
                    ExternalServiceHelper.share(subscriptionHandler, referralLink.referralLink)
                    context.signalSuccess()
                },
                { context.signalError() }
        )
    }

    @MNDeepLink("spaces/{network_id}/posts/{post_id}")
    @JvmStatic
    fun launchPost(context: DeepLinkContext) {
        Timber.d("Launching Post Detail UI for post %s...", context.postId)

        // Forces a course refresh and passes the instance index param when present, otherwise an
        // empty string; both values are evaluated before iff is called because they are plain
        // arguments.
        ContentController.selectPostId(context.postId)
            .withForceRefreshCourse(true)
            .withInstanceIndex(iff(context.hasInstanceIndexParam(), context.instanceIndexParam, String.empty()))
            .withSuccessHandler { context.signalSuccess() }
            .withErrorHandler { context.signalError() }
            .go()
    }

    @MNDeepLink("spaces/{network_id}/posts/{post_id}/edit")
    @JvmStatic
    fun launchEditArticle(context: DeepLinkContext) {
        Timber.d("Launching Edit Article UI for post ${context.postId}...")

        // Always works in Network.current(), whatever space the post belongs to, and gates the
        // editor on that network's canCreate("article").
        val space = Network.current()

        if (space.canCreate("article")) {
            WebUiNavigator.inSpace(space)
                .editArticle(context.postId)
                .withQueryParameters(context.webSafeQueryParams)
                .show()
            context.signalSuccess()
        } else {
            context.signalSuccess()
        }
    }

    @MNDeepLink("spaces/{network_id}/posts/{post_id}/children")
    @JvmStatic
    fun launchPostChildren(context: DeepLinkContext) {
        Timber.d("Launching Post Children UI for post %s...", context.postId)

        // Same post selection as launchPost, plus scrolling to the course material and no instance
        // index.
        ContentController.selectPostId(context.postId)
            .withScrollToCourseMaterial()
            .withForceRefreshCourse(true)
            .withSuccessHandler { context.signalSuccess() }
            .withErrorHandler { context.signalError() }
            .go()
    }

    @MNDeepLink("spaces/{network_id}/posts/{post_id}/comments/{comment_id}")
    @JvmStatic
    fun launchPostComment(context: DeepLinkContext) {
        Timber.d("Launching Post Detail UI for post %s and comment %s...", context.postId, context.commentId)

        // Scrolls the post detail to the comment id from the path after the forced course refresh.
        ContentController.selectPostId(context.postId)
            .withForceRefreshCourse(true)
            .withScrollToCommentId(context.commentId)
            .withSuccessHandler { context.signalSuccess() }
            .withErrorHandler { context.signalError() }
            .go()
    }

    @MNDeepLink("spaces/{network_id}/notifications")
    @JvmStatic
    fun launchNotifications(context: DeepLinkContext) {
        Timber.d("Launching Notifications UI")

        // Local pop to the notifications screen; nothing is fetched, so success is immediate.
        FragmentNavigator.popToNotificationsFragment()
        context.signalSuccess()
    }

    @MNDeepLink("spaces/{network_id}/announcements/{announcement_id}")
    @JvmStatic
    fun launchAnnouncement(context: DeepLinkContext) {
        Timber.d("Launching Announcement UI for announcement %s...", context.announcementId)

        // The announcement is fetched by id and only shown once loaded; a failed fetch signals an
        // error with no UI.
        NetworkPresenter.getAnnouncement(
            MBApplication.getMainActivity(),
            context.announcementId,
            { announcement ->
                ContentController.showAnnouncement(announcement)
                context.signalSuccess()
            },
            { context.signalError() }
        )
    }

    @MNDeepLink("spaces/{network_id}/current_user/saved_posts")
    @JvmStatic
    fun launchSavedPostsList(context: DeepLinkContext) {
        Timber.d("Launching Saved Posts List...")

        // Shows the saved posts list for the current user directly, without a fetch, and signals
        // success at once.
        SavedPostsFragment.create()
            .show()
        context.signalSuccess()
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/feed")
    @JvmStatic
    fun launchSpaceFeed(context: DeepLinkContext) {
        // Plain space feed with no content type filter, forwarding both token params.
        sendNavigationCommand(
            NavigateToFeed(
                context.spaceId,
                context.referralTokenParamOrNull,
                context.inviteTokenParamOrNull,
                onSuccess = { context.signalSuccess() },
                onError = { context.signalError() }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/articles")
    @JvmStatic
    fun launchArticlesList(context: DeepLinkContext) {
        Timber.d("Launching Articles List for space %s...", context.spaceId)

        // Same feed command as launchSimplePostsList with the "Content::Articles" type string and
        // no tokens.
        sendNavigationCommand(
            NavigateToFeed(
                context.spaceId,
                onSuccess = { context.signalSuccess() },
                onError = { context.signalError() },
                contentType = "Content::Articles"
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/questions")
    @JvmStatic
    fun launchQuestionsList(context: DeepLinkContext) {
        // Questions and polls links end in the same handler, so both open the "Content::Questions"
        // feed.
        Timber.d("Redirecting to Polls List...")
        launchPollsList(context)
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/polls")
    @JvmStatic
    fun launchPollsList(context: DeepLinkContext) {
        Timber.d("Launching Questions List for space %s...", context.spaceId)

        sendNavigationCommand(
            NavigateToFeed(
                context.spaceId,
                onSuccess = { context.signalSuccess() },
                onError = { context.signalError() },
                contentType = "Content::Questions"
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/search")
    @JvmStatic
    fun launchSearch(context: DeepLinkContext) {
        // For the network itself the id from the link goes straight to SearchFragment; for another
        // space the space is refreshed first and its own id is used. The optional search term is
        // forwarded in both cases.
        if (context.spaceIdSameAsNetworkId()) {
            SearchFragment.create(context.spaceId, context.searchParam).show()

            context.signalSuccess()
            Timber.d("Launching Search with an optional search term: ${context.searchParam}")
        }
        else {
            OwnableSpace.refresh(
                MBApplication.getMainActivity(),
                context.spaceId,
                { space ->
                    SearchFragment.create(space.id, context.searchParam).show()
                    context.signalSuccess()
                },
                { context.signalError() })
        }
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/search/gallery")
    @JvmStatic
    fun launchSearchGallery(context: DeepLinkContext) {
        // Sends the discovery command for the space; the command calls back with one of the two
        // signals.
        sendNavigationCommand(
            NavigateToDiscovery(
                context.spaceId,
                { context.signalSuccess() },
                { context.signalError() }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/collections/{collection_id}")
    @JvmStatic
    fun launchFlexSpaceCollection(context: DeepLinkContext) {
        // Only the collection id is needed; the network id in the path is not read here.
        sendNavigationCommand(
            NavigateToFlexSpaceCollection(
                context.collectionId,
                { context.signalSuccess() },
                { context.signalError() }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/notifications/{notification_id}/members")
    @JvmStatic
    fun launchMembersNotification(context: DeepLinkContext) {
        Timber.d("Launching Members Notification with notification %s...", context.notificationId)

        // Loads the members attached to the notification and shows them as a list before
        // signalling success.
        NetworkPresenter.getNotificationMembers(MBApplication.getMainActivity(),
            context.notificationId,
            { members ->
                FragmentNavigator.showMembersList(members)
                context.signalSuccess()
            },
            { context.signalError() }
        )
    }

    @MNDeepLink("spaces/{network_id}/app-settings/profile")
    @JvmStatic
    fun launchAppSettingsProfileEdit(context: DeepLinkContext) {
        Timber.d("Launching Profile Edit from App Settings URI")

        // Opens profile editing directly and signals success synchronously.
        ProfileEditFragment.create()
            .show()
        context.signalSuccess()
    }

    @MNDeepLink("spaces/{network_id}/members/{user_id}")
    @JvmStatic
    fun launchMember(context: DeepLinkContext) {
        Timber.d("Launching Member Profile UI for user %s...", context.userId)

        // Fetches the member by userId and opens the profile only after the fetch succeeds.
        NetworkPresenter.getMember(
            MBApplication.getMainActivity(),
            context.userId,
            { user ->
                FragmentNavigator.showMemberProfile(user)
                context.signalSuccess()
            },
            { context.signalError() }
        )
    }

    @MNDeepLink("spaces/{network_id}/members/{user_id}/chat")
    @JvmStatic
    @Deprecated(message = "This schema was replaced by `spaces/{network_id}/conversations/{space_id}`")
    fun launchChatMessage(context: DeepLinkContext) {
        // Still routed despite the deprecation: the member is fetched, then a private conversation
        // with that user is opened.
        Timber.d("Launching Chat UI with user %s...", context.userId)

        NetworkPresenter.getMember(
            MBApplication.getMainActivity(),
            context.userId,
            { user ->
                Conversations.openPrivateConversation(user)
                context.signalSuccess()
            },
            { context.signalError() }
        )
    }

    @MNDeepLink("spaces/{network_id}/app-settings")
    @JvmStatic
    fun launchSettingsApp(context: DeepLinkContext) {
        Timber.d("Launching Application Settings UI")

        // Shows the settings root fragment directly; success is signalled right after
        // showFragment.
        FragmentNavigator.showFragment(SettingsRootFragment())
        context.signalSuccess()
    }

    @MNDeepLink("spaces/{network_id}/app-settings/notifications")
    @JvmStatic
    fun launchSettingsNotifications(context: DeepLinkContext) {
        Timber.d("Launching Notification Settings UI")

        // Same as launchSettingsApp but for the notification settings fragment.
        FragmentNavigator.showFragment(SettingsNotificationsFragment.create())
        context.signalSuccess()
    }

    @MNDeepLink("spaces/{network_id}/app-settings/purchase-summary/bundles/{bundle_id}")
    @JvmStatic
    fun launchSettingsPlanDetail(context: DeepLinkContext) {
        Timber.d("Launching Plan Detail Settings UI for bundle %s", context.bundleId)

        // Only a success callback is passed to launchPlanInfo, so this handler never calls
        // signalError itself.
        PaymentController.launchPlanInfo(context.bundleId) { context.signalSuccess() }
    }

    @MNDeepLink("spaces/{network_id}/app-settings/purchase-summary")
    @JvmStatic
    fun launchSettingsPurchases(context: DeepLinkContext) {
        Timber.d("Launching Purchase Summary Settings UI")

        // As with the plan detail, only the success path is wired to the context.
        PaymentController.launchPurchases { context.signalSuccess() }
    }

    @MNDeepLink("spaces/{network_id}/app-settings/subscription")
    @JvmStatic
    fun launchSettingsPurchasesLegacy(context: DeepLinkContext) {
        Timber.d("Redirecting legacy link to non-legacy route...")
        // Redirects the legacy subscription link to launchSettingsPurchases with the same context.
        launchSettingsPurchases(context)
    }

    @MNDeepLink("spaces/{network_id}/settings/*")
    @JvmStatic
    fun launchSettingsNetwork(context: DeepLinkContext) {
        // An empty wildcard path opens the network settings root; only the log line differs, since
        // settingsPath receives the value either way.
        if (context.wildcardPath.isNotEmpty()) {
            Timber.d("Launching Network Settings Path: %s", context.wildcardPath)
        }
        else {
            Timber.d("Launching Network Settings")
        }

        // Web settings UI for the current network, carrying the link's web-safe query params; show
        // reports back through the two lambdas.
        WebUiNavigator.inNetwork()
            .settingsPath(context.wildcardPath)
            .withQueryParameters(context.webSafeQueryParams)
            .show(
                { context.signalSuccess() },
                { context.signalError() }
            )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/settings/*")
    @JvmStatic
    fun launchSettingsSpace(context: DeepLinkContext) {
        if (context.wildcardPath.isNotEmpty()) {
            Timber.d("Launching Space (%s) Settings Path: %s", context.spaceId, context.wildcardPath)
        }
        else {
            Timber.d("Launching Space Settings for space %s", context.spaceId)
        }

        // Unlike the network variant, the space is refreshed first; a refresh failure and a web UI
        // failure both end in signalError.
        OwnableSpace.refresh(
            MBApplication.getMainActivity(),
            context.spaceId,
            { space ->
                WebUiNavigator.inSpace(space)
                    .settingsPath(context.wildcardPath)
                    .withQueryParameters(context.webSafeQueryParams)
                    .show(
                        { context.signalSuccess() },
                        { context.signalError() }
                    )
            },
            { context.signalError() })
    }

    /**
     * Opens external onboarding for bundles outside of an existing network. Will return an error if
     * the user is already logged in to the network, or if applicable bundle(s) can't be found.
     */
    @MNDeepLink("spaces/{network_id}/external_bundles/{bundle_id}", requiresUserSession = false)
    @JvmStatic
    fun launchPlanAboutExternal(context: DeepLinkContext) {
        Timber.d("Launching Plan About UI for external bundle %s...", context.bundleId)

        // Err if user is already logged in
        if (AppSession.hasUserToken(context.networkId)) {
            // Builds a client error from the string resource and passes it to signalError(e) so
            // the specific message reaches the caller; the return skips the bundle fetch.
            val e = CommandError.genericClientError(TechDebt.resolveString(R.string.error_external_bundle_already_member))
            context.signalError(e)
            return
        }

        // Fetches the full bundle object and launches the about screen with it, whereas
        // launchPlanAbout passes only the bundle id and leaves loading to the launcher.
        PaymentUtils.fetchFullBundle(
            context.bundleId,
            { bundle ->
                PlanAboutLauncher.forBundle(bundle).go()
                context.signalSuccess()
            },
            { context.signalError() },
        )
    }

    @MNDeepLink("spaces/{network_id}/bundles/{bundle_id}")
    @JvmStatic
    fun launchPlanAbout(context: DeepLinkContext) {
        Timber.d("Launching Plan About UI for bundle %s...", context.bundleId)
        // The launcher is given just the bundle id; the success and error handlers must be
        // attached before go() starts it.
        PlanAboutLauncher.forBundle(context.bundleId)
            .withSuccessHandler { context.signalSuccess() }
            .withErrorHandler { context.signalError() }
            .go()
    }

    @MNDeepLink("spaces/{network_id}/bundles/{bundle_id}/products")
    @JvmStatic
    fun launchPlanProductList(context: DeepLinkContext) {
        Timber.d("Launching Plan Product List for bundle %s...", context.bundleId)

        // Loads the bundle by network and bundle id, then opens the product list with the bundle's
        // default plan.
        NetworkPresenter.getBundle(
            MBApplication.getMainActivity(),
            context.networkId,
            context.bundleId,
            { bundle ->
                ProductListPopup.forBundle(bundle, bundle.defaultPlan).show()
                context.signalSuccess()
            },
            { context.signalError() })
    }

    @MNDeepLink("app-already-downloaded")
    @JvmStatic
    fun launchAppAlreadyDownloadedPopup(context: DeepLinkContext) {
        Timber.d("Launching 'App Already Downloaded' dialog...")
        // The pattern has no network id; the dialog is shown and success signalled synchronously.
        DialogUtil.showAppAlreadyDownloadedDialog()

        context.signalSuccess()
    }

    @MNDeepLink("spaces/new", requiresUserSession = false)
    @JvmStatic
    fun launchNewNetwork(context: DeepLinkContext) {
        Timber.d("Launching New Network Flow...")
        // Declared with requiresUserSession = false and starts network creation through the
        // external onboarding navigator, signalling success immediately.
        ExternalOnboarding.navigator.beginNetworkCreate()
        context.signalSuccess()
    }

    @MNDeepLink("spaces/{network_id}", requiresUserSession = false)
    @JvmStatic
    fun launchNetwork(context: DeepLinkContext) {
        // The deferred link is cleared first. Only while external onboarding is active are the
        // invite token and payment skip flag copied from the link's invite data; otherwise they
        // are reset to "" and false so values from an earlier link are overwritten. Success is
        // signalled in every case.
        DeepLinkManager.clearDeferredLink()
        if (ExternalOnboarding.isActive) {
            val userCredentials = ExternalOnboarding.userCredentials
            if (!context.inviteData.isEmpty()) {
                userCredentials.inviteToken = context.inviteData.token
                userCredentials.skipNetworkPayment = context.inviteData.skipNetworkPayment
            }
            else {
                userCredentials.inviteToken = ""
                userCredentials.skipNetworkPayment = false
            }
        }
        context.signalSuccess()
    }

    // endregion ------------------------------------------------
}
