/*
 * Shows the chat conversation list as a fragment, with a title bar, a member presence avatar bar,
 * a search bar and a divider as headers, and a recycler body backed by the shared Conversations
 * collection. onSetupComponents builds everything once: it subscribes to private-chat toggle
 * events, creates the adapter with its two binders and stores it in conversationAdapter. onResume,
 * onUpdateFragmentView and updateStartNewChatVisibility all read that adapter, so they rely on
 * setup having run first. The current user's private-chat setting decides whether the title
 * actions, search bar, avatar bar and empty state are active, both at setup and on each toggle
 * event. Search terms flow from the search bar into Conversations.setSearchTerm, and both
 * pull-to-refresh and turning private chat off clear Conversations.
 */
package com.syrino.android.features.chat.fragments

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.getNavigationBus
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.component.ConversationListItemComponent
import com.syrino.android.features.chat.component.ConversationListItemModel
import com.syrino.android.features.chat.component.ConversationsListEmptyComponent
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.component.start.StartNewChatComponent
import com.syrino.android.features.chat.component.start.StartNewChatModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.launch

class ConversationListFragment : FullComponentFragment(), CurrentNetworkContext {
    internal val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val avatarBarComponent = AvatarBarComponent(AvatarBarModel())
    internal val searchBarComponent = SearchBarComponent(SearchBarModel())
    internal val recyclerComponent =
        RecyclerComponent(RecyclerModel())
    private val startNewChatComponent = StartNewChatComponent(StartNewChatModel())
    private val emptyStateComponent =
        ConversationsListEmptyComponent(ConversationsListEmptyModel())

    /**
     * Assigned only at the end of adapter setup in onSetupComponents; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var conversationAdapter: LegacyComponentAdapter<Conversation>

    /**
     * The UI state comes from the current user's setting, not from the event. Member events only
     * patch the affected conversations in place, while any other event drops the loaded list.
     */
    private fun handleTogglePrivateChatEvent(event: PrivateChatEvent) {
        // Update action UI
        val privateChatEnabled = User.current().isPrivateChatEnabled()
        // When enabled, this re-adds the same two title actions that onSetupComponents installs,
        // so both paths leave the title in the same state.
        if (privateChatEnabled) {
            titleComponent.model.apply {
                setPrimaryRightIcon(R.drawable.add_boxed_fill_24) {
                    showConversationMember(String.empty())
                }
                // The search action passes the opposite of hasSearchTerm. With no term it opens
                // the bar. With a term it closes the bar and shows the avatar bar again, and the
                // term itself is kept.
                setSecondaryRightAsSearch {
                    updateSearchVisibility(!searchBarComponent.model.hasSearchTerm)
                }
            }
        } else {
            // The term is cleared both in the bar model and in Conversations, so the list is not
            // left filtered behind a hidden search bar.
            searchBarComponent.model.apply {
                searchTerm = String.empty()
                Conversations.setSearchTerm(String.empty())
            }
            searchBarComponent.model.gone()

            titleComponent.model.apply {
                removePrimaryRightItem()
                removeSecondaryRightItem()
            }
        }
        // Without this re-render, the added or removed title items would not appear.
        titleComponent.renderAndPopulate()

        // Update conversation list
        if (event is ToggleMemberPrivateChatEvent) {
            // The list is redrawn only when at least one member entry actually changed. For
            // example, a userId found in three private chats updates all three but causes just one
            // notifyDataSetChanged call.
            var conversationsDirty = false
            // Only private chats are scanned, and the matching member's enabledFeatures are
            // changed on the shared Conversation objects themselves.
            Conversations.filter { it.isPrivateChat }.forEach { conversation ->
                conversation.pairedMembers
                    .find { member -> member.id == event.userId }?.let { member ->
                        member.enabledFeatures.privateChat = event.memberPrivateChatEnabled
                        conversationsDirty = true
                    }
            }
            if (conversationsDirty)
                // If the recycler model has no adapter yet, the safe call makes this do nothing.
                recyclerComponent.model.adapter?.notifyDataSetChanged()
        } else {
            AppUtil.hideKeyboard()
            // This drops the loaded conversations, just as the recycler's refresh listener does.
            Conversations.clear()
        }

        // Update avatar bar and empty state
        avatarBarComponent.model.toggleVisible(privateChatEnabled)
        emptyStateComponent.model.markEnabled(privateChatEnabled)
    }

    /**
     * In search mode, the start-new-chat footer replaces the recycler's empty state; otherwise the
     * empty state returns. Footer visibility is only switched on here; the false branch leaves it
     * unchanged.
     */
    internal fun updateStartNewChatVisibility(searchModeActive: Boolean) {
        if (searchModeActive) {
            conversationAdapter.toggleFooterVisibility(true)
            startNewChatComponent.model.show()
            recyclerComponent.model.emptyStateComponent.model.gone()
        }
        else {
            startNewChatComponent.model.gone()
            recyclerComponent.model.emptyStateComponent.model.show()
        }
    }

    /**
     * There are three outcomes: private chat off hides all three views; visible shows only the
     * search bar; otherwise the empty state and avatar bar show and the search bar hides.
     */
    internal fun updateSearchVisibility(visible: Boolean) {
        // Only show the search bar for private chats
        val privateChatEnabled = User.current().isPrivateChatEnabled()
        if (!privateChatEnabled) {
            recyclerComponent.model.emptyStateComponent.model.gone()
            searchBarComponent.model.gone()
            avatarBarComponent.model.gone()
        } else if (visible) {
            recyclerComponent.model.emptyStateComponent.model.gone()
            searchBarComponent.model.show()
            avatarBarComponent.model.gone()
        } else {
            recyclerComponent.model.emptyStateComponent.model.show()
            searchBarComponent.model.gone()
            avatarBarComponent.model.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rows are rebound from the current Conversations data, and then the adapter is set on the
        // recycler model again.
        conversationAdapter.notifyDataSetChanged()
        recyclerComponent.model.adapter = conversationAdapter
    }

    override fun onSetupComponents() {
        // This is registered before anything else in setup, tied to this fragment with
        // Lifecycle.State.CREATED, so toggle events reach handleTogglePrivateChatEvent.
        TogglePrivateChatHandler().subscribeToEvent(this, Lifecycle.State.CREATED) { event ->
            handleTogglePrivateChatEvent(event)
        }

        // The adapter reads its rows from Conversations, and addObservable links the collection to
        // this adapter for the fragment.
        val adapter = LegacyComponentAdapter.create(this, Conversations, requireContext())
        addObservable(Conversations, adapter)
        // This binder and the next one have opposite canBind tests, so every conversation matches
        // exactly one of them. Live space and FlexSpace all-member chats get a row with an empty
        // component.
        adapter.registerComponentBinder(object : ComponentBinder<Conversation> {
            override fun canBind(data: Conversation): Boolean {
                return data.isLiveSpaceChat || data.isFlexSpaceAllMemberChat
            }

            override fun createComponent(): BaseComponent<*, *> {
                return EmptyComponent(EmptyModel())
            }

            override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                // Placeholder items carry no content
            }

            // This label only identifies the binder when it is printed.
            override fun toString(): String {
                return "Ignore Live Space or FlexSpace Items"
            }
        })
        adapter.registerComponentBinder(object : ComponentBinder<Conversation> {
            override fun canBind(data: Conversation): Boolean {
                return !data.isLiveSpaceChat && !data.isFlexSpaceAllMemberChat
            }

            override fun createComponent(): BaseComponent<*, *> {
                return ConversationListItemComponent(ConversationListItemModel())
            }

            override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                (component as ConversationListItemComponent).model.apply {
                    conversation = data
                    setOnClickHandler {
                        // The click sends NavigateToChat on the navigation bus inside
                        // lifecycleScope, using the model's conversation property set just above.
                        lifecycleScope.launch {
                            getNavigationBus().send(NavigateToChat(conversation))
                        }
                    }
                    // The model is marked dirty so the reused row redraws with the new
                    // conversation.
                    markDirty()
                }
            }

            override fun toString(): String {
                return "Conversation List Item (Except Live Space and FlexSpace)"
            }
        })
        // The first handler adds startNewChatComponent to the footer at most once, using the same
        // hasChild guard as the end of setup. The second handler makes it visible.
        adapter.setPostFetchEventHandlers(
            {
                if (!conversationAdapter.footer.hasChild(startNewChatComponent)) {
                    conversationAdapter.footer.addChild(startNewChatComponent)
                }
            },
            { startNewChatComponent.model.show() }
        )
        // The lateinit field is set only after both binders and the fetch handlers are registered.
        conversationAdapter = adapter
        // Any conversation update rebinds every row rather than just the changed one.
        Conversations.setConversationUpdatedListener {
            conversationAdapter.notifyDataSetChanged()
        }

        // The title actions depend on private chat, matching the enabled and disabled branches in
        // handleTogglePrivateChatEvent.
        titleComponent.apply {
            model.apply {
                setTitle(R.string.chat)
                toggleBottomDivider(false)
                setColorStyle(TitleColorStyle.DEFAULT_DARK)
                setCornerStyle(0)
                setPrimaryLeftAsDrawer()
                if (User.current().isPrivateChatEnabled()) {
                    setPrimaryRightIcon(R.drawable.add_boxed_fill_24) {
                        showConversationMember(String.empty())
                    }
                    setSecondaryRightAsSearch {
                        updateSearchVisibility(!searchBarComponent.model.hasSearchTerm)
                    }
                } else {
                    removePrimaryRightItem()
                    removeSecondaryRightItem()
                }
            }
        }
        titleComponent.attachToFragment(this)

        avatarBarComponent.apply {
            model.markBusy()
            model.showFullName = true
            model.showSeeMore = true
            model.avatarIndicatorMode = Avatar.UpdateTrackingMode.ALL_STATUS
            // ifDarkLight picks the first color in dark mode and the second in light mode.
            model.backgroundColorRes = ifDarkLight(R.color.grey_2, R.color.semantic_placeholder)
            val presence = MemberPresence.createForNetwork()
            presence.dataChangedHandler = MNAction { model.markDirty() }
            presence.registerPresenceMonitoring()
            // The first page of presence data is requested right away. Success and failure end the
            // busy state set above; they and later data changes mark the bar dirty so it redraws.
            presence.fetchNext(this@ConversationListFragment, { model.markIdle().markDirty() }, { model.markIdle().markDirty() })
            model.dataSource = presence
            model.onAvatarClickListener = MNBiConsumer { _, member -> ProfileFragment.createForUser(member.id).show() }
            model.onSeeMoreClickListener = MNConsumer { lifecycleScope.launch { getNavigationBus().send(NavigateToMembersDirectory(Network.current().id)) } }
            // The bar is still set up and fetching when private chat is off; only its visibility
            // is turned off.
            if (!User.current().isPrivateChatEnabled()) model.gone()
        }
        // Headers appear in the order they are added: avatar bar, search bar, then divider.
        addHeaderComponent(avatarBarComponent)

        searchBarComponent.model.apply {
            showBackArrow = true
            showBackArrowWhileEmpty = true
            showWithFocus = true
            setSearchHint(R.string.search)
            onBackArrowClickListener = MNAction { updateSearchVisibility(false) }
            // The starting visibility follows any term the model already holds. A blank term,
            // including whitespace only, starts with the search bar closed.
            if (searchTerm.isBlank()) {
                updateSearchVisibility(false)
            } else {
                updateSearchVisibility(true)
            }

            // Each new term re-filters the shared Conversations collection.
            onNewSearchTermListener = MNAction {
                Conversations.setSearchTerm(searchTerm)
            }
        }
        addHeaderComponent(searchBarComponent)
        addHeaderComponent(
            DividerComponent.separator(
                ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder),
                true
            )
        )

        emptyStateComponent.model.apply {
            markEnabled(User.current().isPrivateChatEnabled())
            setOnClickHandler { showConversationMember(String.empty()) }
        }

        recyclerComponent.model.apply {
            this.adapter = conversationAdapter
            // Pull-to-refresh clears Conversations instead of refetching here.
            onRefreshListener = MNConsumer { Conversations.clear() }
            setMatchParentHeight()
            layoutManager = LinearLayoutManager(context)
            itemDecorator = SpaceDecoration(R.dimen.pixel_1dp, true)
            alignEmptyStateComponentToParentTop()
            // The this@ qualifier is required. Inside this apply block, a bare emptyStateComponent
            // would refer to the model's own property, not the fragment's field.
            emptyStateComponent = this@ConversationListFragment.emptyStateComponent
            enableNestedScrolling = true
        }
        addBodyComponent(recyclerComponent)

        startNewChatComponent.apply {
            model.setOnClickHandler { showConversationMember(String.empty()) }
            // The hasChild guard keeps this setup step and the post-fetch handler from adding the
            // footer twice.
            if (!conversationAdapter.footer.hasChild(startNewChatComponent)) {
                conversationAdapter.footer.addChild(startNewChatComponent)
            }
            // The footer stays hidden until search mode or the post-fetch handler shows it.
            model.gone()
        }
    }

    /**
     * When the view is refreshed, the avatar bar redraws, the rows rebind, and the start-new-chat
     * footer follows whether a search term is set.
     */
    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)

        avatarBarComponent.model.markDirty()
        conversationAdapter.notifyDataSetChanged()
        updateStartNewChatVisibility(searchBarComponent.model.hasSearchTerm)
    }

    /**
     * canScrollVertically(-1) checks for content above the current position, and
     * canScrollVertically(1) checks for content below it.
     */
    override fun canScrollUp(): Boolean = recyclerComponent.recycler.run {
        canScrollVertically(-1)
    }

    override fun canScrollDown(): Boolean = recyclerComponent.recycler.run {
        canScrollVertically(1)
    }

    companion object {
        @JvmStatic
        fun showConversationMember(memberId: String) {
            // The mode is 2 when the network's GROUP_CHAT flag is on and 1 otherwise. Every caller
            // in this fragment passes an empty memberId.
            val conversationType = if (Network.current().isFeatureFlagEnabled(FeatureFlag.GROUP_CHAT)) {
                2
            } else {
                1
            }
            ConversationMemberFragment.create(memberId, mode = conversationType)
                .show()
        }
    }
}
