/*
 * Shows the members of a space or of a given partial conversation in a searchable list. A tap on a
 * member either opens their profile, opens a pair conversation, or adds them to a group selection,
 * depending on the mode. create() packs every option into the fragment arguments, and
 * onSetupComponents() reads them back to build the member source, the list adapter, a title
 * header, a search bar, a presence bar of selected avatars and the list itself. After setup,
 * clicks flow through handleSelectAction() and deselectMember(). Those two methods keep
 * selectedPresence, chatStartMembers, the presence bar, the title and the Next button in step. The
 * adapter and chatStartMembers are lateinit, so setup must run before onResume() or any click.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import app.network.consumers.ViewCallbackConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.people.ChatSelectedMemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.chat.data.start.ChatSelectableMembers
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.SelectableMemberListItemComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import timber.log.Timber

class ConversationMemberFragment : FullComponentFragment(), DisableSpaceContext
{
    // Source-only marker for the Int mode values; it constrains nothing at run time, so any Int
    // can still arrive and is handled by the fallback branches below.
    @Retention(AnnotationRetention.SOURCE)
    annotation class ConversationMemberListMode
    {
        companion object
        {
            const val PROFILE_VIEWER = 0
            const val SINGLE_SELECT = 1
            const val MULTI_SELECT = 2
        }
    }

    //region //////// CONSTRUCTION ////////////////////////////////////////////////////////////////
    companion object
    {
        // With @JvmOverloads, Java callers get one overload per trailing default. Omitted
        // arguments give an empty search, the current network's id, profile-viewer mode, no preset
        // members and a member count of 0.
        @JvmStatic
        @JvmOverloads
        fun create(searchTerm: String = String.empty(),
                   spaceId: Long = Network.current().id,
                   @ConversationMemberListMode mode: Int = ConversationMemberListMode.PROFILE_VIEWER,
                   partialConversationMembers: List<PersonThinData> = ArrayList(),
                   memberCount: Int = 0): ConversationMemberFragment
        {
            val fragment = ConversationMemberFragment()

            fragment.isSkipOnBack = true

            // A freshly constructed fragment has no arguments, so in practice a new Bundle is used
            // here.
            val arguments = fragment.arguments ?: Bundle()
            val argumentMap = LinkedHashMap<String, Any>()
            argumentMap[Arguments.SEARCH_TERM] = searchTerm
            argumentMap[Arguments.MODE] = mode
            argumentMap[Arguments.SPACE_ID] = spaceId
            argumentMap[Arguments.MEMBER_COUNT] = memberCount

            // An empty list is not stored at all. Setup then finds no such key and loads the whole
            // space by id instead of a member list.
            if (partialConversationMembers.isNotEmpty())
            {
                // The list is copied into an ArrayList, which is Serializable, so the cast in the
                // loop below holds for whatever List implementation the caller passed.
                argumentMap[Arguments.PARTIAL_CONVERSATION_MEMBERS] = ArrayList(partialConversationMembers)
            }

            for ((key, value) in argumentMap)
            {
                // Every stored value is a String, Int, Long or ArrayList, so each cast to
                // Serializable succeeds.
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments

            return fragment
        }
    }

    private object Arguments
    {
        const val SEARCH_TERM = "search_term"
        const val MODE = "mode"
        const val SPACE_ID = "space_id"

        /**
         * List of people that are already in the conversation.
         */
        const val PARTIAL_CONVERSATION_MEMBERS = "partial_conversation_members"

        /**
         * Number of members in the space.
         * Only used for Profile viewer mode.
         */
        const val MEMBER_COUNT = "member_count"
    }
    //endregion

    @get:ConversationMemberListMode
    private val mode: Int
        get() = getArgumentSafe(Arguments.MODE, ConversationMemberListMode.PROFILE_VIEWER)


    //region //////// OBJECT LIFECYCLE ////////////////////////////////////////////////////////////
    override fun onSetupComponents()
    {
        // The background colour picks the first resource in one theme and the second in the other.
        this.setBackgroundColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))

        val spaceMembers: ChatSelectableMembers

        // A preset member list takes priority over the space id; only one of the two sources is
        // ever built.
        if (hasArgumentSafe(Arguments.PARTIAL_CONVERSATION_MEMBERS))
        {
            val partialConversation =
                getArgumentSafe(Arguments.PARTIAL_CONVERSATION_MEMBERS, ArrayList<PersonThinData>())

            spaceMembers = ChatSelectableMembers.createFromList(partialConversation)
        }
        else
        {
            spaceMembers = ChatSelectableMembers.create(
                getArgumentSafe(Arguments.SPACE_ID, Network.current().id))
        }

        // Stored before any wiring below, because the search listener and the click handlers read
        // this field later.
        chatStartMembers = spaceMembers

        spaceMembers.excludeCurrentUser(true)

        val context = requireContext()
        val spaceMemberAdapter =
            LegacyComponentAdapter.create(this, spaceMembers, context)

        addObservable(spaceMembers, spaceMemberAdapter)

        spaceMemberAdapter.registerComponentBinder(object:
            ComponentBinder<ChatSelectableMemberModel>
                                                   {
            // This is the only binder registered, so every row is bound through it.
            override fun canBind(data: ChatSelectableMemberModel): Boolean
            {
                return true
            }

            override fun createComponent(): BaseComponent<*, *> =
                SelectableMemberListItemComponent(ChatSelectableMemberModel())

            override fun populateComponent(
                component: BaseComponent<*, *>,
                data: ChatSelectableMemberModel
            )
            {
                // The cast holds because createComponent() above is the only place these rows are
                // created.
                val memberListComponent = component as SelectableMemberListItemComponent
                val model = memberListComponent.model
                model.copy(data)

                val memberModel = memberListComponent.model

                //Disable all member that have private messaging disabled
                if (!User.current().isPrivateChatEnabled(memberListComponent.model.memberData))
                    memberModel.markDisabled()

                //TODO pass this in as an argument
                val showMultiSelect = when (mode)
                {
                    // Only MULTI_SELECT shows the multi-select state. An unknown mode value is
                    // logged and treated like single select.
                    ConversationMemberListMode.PROFILE_VIEWER -> false
                    ConversationMemberListMode.SINGLE_SELECT -> false
                    ConversationMemberListMode.MULTI_SELECT -> true
                    else ->
                    { Timber.e("Unknown mode: $mode"); false }
                }

                memberModel.isMultiSelectEnabled = showMultiSelect
                // The whole list is redrawn after a tap, not just this row. A selection can
                // disable every unselected row once the group is full, and a deselection
                // re-enables them all.
                memberModel.setOnClickHandler {
                    handleSelectAction(memberModel.memberData)
                    spaceMemberAdapter.notifyDataSetChanged()
                }
                // Marked dirty last, after copying, disabling and wiring, so the row renders with
                // all of these changes at once.
                memberModel.markDirty()
            }

            override fun toString(): String = "Members List Item"
        })

        // After each fetch completes, the Next button state and the title are recomputed from the
        // current selection.
        spaceMemberAdapter.setPostFetchEventHandlers(
            { updatePrimaryRightEnabled() },
            { updateTitle() })

        // Kept in the lateinit field so onResume() can refresh and reattach it.
        adapter = spaceMemberAdapter

        when (mode)
        {
            ConversationMemberListMode.PROFILE_VIEWER ->
            {
                this.titleHeader.model.run {
                    // For example, a count of 12 fills the template with "12" and the members
                    // string. A missing argument yields 0, which is only logged and still shown.
                    val memberCount: Int = getArgumentSafe(Arguments.MEMBER_COUNT, 0)
                    this.setTitle(
                        resolveString(
                            R.string.space_conjunction_template,
                            memberCount.toString(),
                            resolveString(R.string.members)))

                    if (memberCount == 0)
                    {
                        Timber.e("Member count should not be 0")
                    }

                    toggleBottomDivider(false)
                    setColorStyle(TitleColorStyle.DEFAULT_DARK)
                    setCornerStyle(0)
                    // Profile viewing gets a back button and no Next button, so nextClicked() is
                    // only reachable in the two select modes.
                    setPrimaryLeftAsBack()
                }
            }
            else ->
            {
                this.titleHeader.model.run {
                    setTitle(R.string.start_chat)
                    toggleBottomDivider(false)
                    setColorStyle(TitleColorStyle.DEFAULT_DARK)
                    setCornerStyle(0)
                    setPrimaryRightButton(R.string.next, this@ConversationMemberFragment::nextClicked)
                }
            }
        }

        titleHeader.model.setColorStyle(TitleColorStyle.DEFAULT_DARK)
        titleHeader.attachToFragment(this)

        // The selection is empty at this point, so this starts the Next button as disabled.
        updatePrimaryRightEnabled()

        searchBar.model.run {
            showBackArrow = true
            // Pre-fills the search field from the arguments.
            searchTerm = getArgumentSafe(Arguments.SEARCH_TERM, String.empty())
            setSearchHint(R.string.search)

            onBackArrowClickListener = MNAction {
                FragmentNavigator.handleBackPressed()
            }

            onNewSearchTermListener = MNAction {
                // Here searchTerm resolves to the search bar model's current term, because the
                // lambda runs inside the model's run scope.
                chatStartMembers.searchWithDelay(searchTerm)
            }
        }

        // Profile viewing has no search bar, so its list is filtered only by what create() passed.
        if (mode != ConversationMemberListMode.PROFILE_VIEWER)
        {
            addHeaderComponent(searchBar)
        }

        presenceBar.model.run {
            showFullName = true
            // The avatar bar renders the same selectedPresence that handleSelectAction() fills.
            // Tapping an avatar goes through deselectMember(), the same path as tapping a selected
            // row.
            dataSource = selectedPresence
            avatarIndicatorMode = Avatar.UpdateTrackingMode.ALL_STATUS

            backgroundColorRes = ifDarkLight(R.color.grey_2, R.color.semantic_placeholder)

            onAvatarClickListener = MNBiConsumer { _, avatar ->
                deselectMember(avatar.person)
            }
        }

        addHeaderComponent(presenceBar)
        addHeaderComponent(DividerComponent.separator(
            ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder), true))

        memberList.model.run {
            layoutManager = LinearLayoutManager(context)
            adapter = spaceMemberAdapter
            setMatchParentHeight()
            isSwipeToRefreshEnabled = false
            alignEmptyStateComponentToParentTop()
            // Shown when the list is empty, pinned near the top with a 16dp margin.
            emptyStateComponent = (TextComponent.create(R.string.no_results,
                                                        TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
                .apply {
                    withTopMarginRes(R.dimen.pixel_16dp)
                    setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
                })
        }

        addBodyComponent(memberList)
    }

    override fun onResume()
    {
        super.onResume()

        // Refreshes the rows and reattaches the adapter on every resume. This relies on
        // onSetupComponents() having already set the lateinit adapter.
        adapter.notifyDataSetChanged()
        memberList.model.adapter = adapter
    }
    //endregion


    //region //////// FRAGMENT LOGIC //////////////////////////////////////////////////////////////
    private fun updateTitle()
    {
        titleHeader.model.run {
            setTitle(
                when
                {
                    // Checks run in order: empty gives the start-chat title, full gives the
                    // group-full title, and otherwise a count such as 3 fills the template with
                    // "3" and the selected string.
                    selectedPresence.isEmpty -> resolveString(R.string.start_chat)
                    selectedPresence.isFull() -> resolveString(R.string.group_full)
                    else -> resolveString(R.string.space_conjunction_template,
                                       selectedPresence.count.toString(),
                                       resolveString(R.string.selected))
                })
            markDirty()
        }
    }

    //endregion


    //region //////// DATA ////////////////////////////////////////////////////////////////////////
    private var primaryRightEnabled = false; //Used to prevent model refresh everytime
    internal lateinit var adapter: LegacyComponentAdapter<ChatSelectableMemberModel>

    internal lateinit var chatStartMembers: ChatSelectableMembers

    private val titleHeader = TitleComponent(TitleModel.createFor(this))
    private val searchBar = SearchBarComponent(SearchBarModel())

    internal val memberList = RecyclerComponent(RecyclerModel())
    internal val presenceBar = AvatarBarComponent(AvatarBarModel())
    internal val selectedPresence = ChatSelectedMemberPresence(ArrayList())

    //endregion

    private fun updatePrimaryRightEnabled()
    {
        // An empty selection always disables the button. A non-empty one enables it only if the
        // cache says it is off, so repeated selections cause no repeated toggles.
        if (selectedPresence.isEmpty)
        {
            titleHeader.model.togglePrimaryRightEnabled(false)
            primaryRightEnabled = false
        }
        else if (!primaryRightEnabled)
        {
            //Button was disabled, enable it
            titleHeader.model.togglePrimaryRightEnabled(true)
            primaryRightEnabled = true
        }
    }

    override fun canBodyScroll(): Boolean = false

    // A direction of 1 asks whether the list can scroll further down. The list's own scrolling
    // wins, otherwise the parent decides.
    override fun canScrollDown(): Boolean =
        memberList.recycler.canScrollVertically(1) || super.canScrollDown()

    // A direction of -1 asks the same question for scrolling up.
    override fun canScrollUp(): Boolean =
        memberList.recycler.canScrollVertically(-1) || super.canScrollUp()

    override fun isPopupNavigation(): Boolean = true

    //region //////// ON CLICKS ////////////////////////////////////////////////////////////////////
    internal fun handleSelectAction(data: PersonThinData)
    {
        // The branch depends only on the mode argument. An unknown mode matches no branch and only
        // refreshes the Next button below.
        when (mode)
        {
            ConversationMemberListMode.PROFILE_VIEWER ->
                ProfileFragment.createForUser(data.id).show()
            ConversationMemberListMode.SINGLE_SELECT ->
                PairConversationDetailFragment.launchForMember(data)
            ConversationMemberListMode.MULTI_SELECT ->
            {
                // Tapping a member who is already selected removes them the same way as tapping
                // their avatar in the presence bar; otherwise the member is selected and added.
                val countBefore = selectedPresence.count
                // Removing first and comparing counts detects an existing selection. For example,
                // a count that drops from 3 to 2 means the member was already selected.
                // deselectMember() then repeats the removal, which changes nothing, and does the
                // rest of the undo.
                selectedPresence.remove(data.id)
                if (selectedPresence.count != countBefore)
                {
                    deselectMember(data)
                    return
                }
                // Marks the row as selected in the source before the avatar is added to the
                // presence bar.
                chatStartMembers.toggleMemberSelection(data.id)
                selectedPresence.add(
                    Avatar.createForPerson(data, Avatar.UpdateTrackingMode.ALL_STATUS, true))
                presenceBar.model.markDirty()

                // Once the group is full, nobody else can be picked
                if (selectedPresence.isFull())
                {
                    chatStartMembers.disableAllUnselected()
                }

                updateTitle()
                // Clears the search field only when it has focus, so after a pick the list is no
                // longer filtered by what was being typed.
                searchBar.clearIfFocused()
            }
        }
        // Runs after the profile, pair and select branches; the deselect path returns early
        // because deselectMember() already does this.
        updatePrimaryRightEnabled()
    }

    internal fun deselectMember(memberData: PersonThinData)
    {
        // Undoes a selection from either entry point: the avatar is removed and the row unmarked.
        this.selectedPresence.remove(memberData.id)
        this.presenceBar.model.markDirty()
        chatStartMembers.toggleMemberSelection(memberData.id, false)
        // Every row is re-enabled because, after one removal, the group is no longer full.
        chatStartMembers.enableAll()
        updateTitle()
        updatePrimaryRightEnabled()
    }

    // Only the select modes wire this button. In multi-select, the button model is passed on to
    // ViewCallbackConsumer along with this fragment; any other mode is only logged.
    private fun nextClicked(@Suppress("UNUSED_PARAMETER") view: ButtonGutterModel)
    {
        if (mode == ConversationMemberListMode.MULTI_SELECT)
        {
            //Broadcast the selected people to the listeners
            ViewCallbackConsumer(this, 2).accept(view)
        }
        else
        {
            Timber.e("Next clicked while not in multi select mode, next button should have been hidden!")
        }
    }
    //endregion
}
