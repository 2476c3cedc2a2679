/*
 * Builds a popup screen for picking viewers of a live space and inviting them to speak. Picks are
 * kept in two places. selectedPresence holds the chosen avatars, is capped by the space's
 * remaining invite count and feeds the avatar bar. attendees backs the list and tracks each row's
 * selected and enabled flags. Row taps and avatar taps both go through handleSelectAction or
 * deselectAttendee, which update both stores and then call updateTitle. updateTitle makes the
 * title text and the invite button follow the current selection count.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.syrino.android.R
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import app.callbacks.dispatch.DispatchActionWithArgs
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.models.LiveSelectableAttendees
import com.syrino.android.features.live.models.people.LiveSelectedAttendeePresence
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.SelectableMemberListItemComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

import java.io.Serializable

class InviteSpeakerFragment : FullComponentFragment(), DisableSpaceContext
{
    // Swipe-to-dismiss is fixed off: the getter always returns false and the setter discards
    // whatever value it is given.
    override var canSwipeToDismiss: Boolean
        get() = false
        set(value) = Unit

    override fun isPopupNavigation(): Boolean = true

    // Read lazily from the argument key "broadcast", the same key create writes; if the key is
    // absent, LiveBroadcast.empty() is used instead.
    internal val broadcast: LiveBroadcast by lazy { getArgumentSafe("broadcast", LiveBroadcast.empty()) }
    private val space: LiveSpace
        get() = broadcast.liveSpace
    // Both stores are built from the same space on first access, so the selection cap and the
    // listed attendees describe one space.
    internal val attendees by lazy { LiveSelectableAttendees.create(space) }
    internal val selectedPresence by lazy { LiveSelectedAttendeePresence(space.remainingInvitesCount) }

    val titleComponent = TitleComponent(TitleModel())
    val searchBarComponent = SearchBarComponent(SearchBarModel())
    val avatarBarComponent = AvatarBarComponent(AvatarBarModel())
    val recyclerComponent = RecyclerComponent(RecyclerModel())
    // Stays null until onSetupComponents runs, which is why the search listener reaches it with a
    // safe call.
    internal var adapter: LegacyComponentAdapter<LiveSelectableAttendeeModel>? = null

    override fun onSetupComponents()
    {
        setBackgroundColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))

        titleComponent.model.apply {
            toggleBottomDivider(false)
            colorStyle = TitleColorStyle.DEFAULT_DARK
            setPrimaryLeftAsDismiss()
            setPrimaryRightButton(R.string.invite) { button ->
                // The button stays busy until the invite request ends; success goes back and
                // confirms with a toast.
                button.markBusy()
                // Sends the member list held by selectedPresence. On failure the button returns to
                // idle and an error dialog is shown, so the user can try again.
                broadcast.inviteAttendees(this@InviteSpeakerFragment, selectedPresence.memberList,
                    DispatchActionWithArgs(3, button, this@InviteSpeakerFragment),
                    { error -> button.markIdle(); DialogUtil.showError(error) })
            }
            // Starts disabled because nothing is selected yet; updateTitle enables it as soon as
            // the selection is non-empty.
            togglePrimaryRightEnabled(false)
        }

        // Runs before the title is attached so the first draw already shows the right title and
        // button state.
        updateTitle()
        titleComponent.attachToFragment(this)

        searchBarComponent.apply {
            model.showWithFocus = true
            model.setSearchHint(R.string.search)
            model.onBackArrowClickListener = MNAction {
                when {
                    // A press with a non-blank term only clears it, and only a press with a blank
                    // term navigates back. For example, with the term "ab", the first press
                    // empties the search and the second leaves the screen.
                    searchBarComponent.model.searchTerm.isNotBlank() -> searchBarComponent.model.searchTerm = ""
                    else -> FragmentNavigator.handleBackPressed()
                }
            }
            // The bar stays visible so a term can always be entered, and each new term also
            // refilters the attendee list: the emptied list is redrawn, which loads its first page
            // for the term.
            model.toggleVisible(true)
            model.onNewSearchTermListener = MNAction {
                val newSearchTerm = model.searchTerm
                attendees.searchTerm = newSearchTerm
                this@InviteSpeakerFragment.adapter?.notifyDataSetChanged()
                model.toggleVisible(true)
            }
        }
        addBodyComponent(searchBarComponent)

        avatarBarComponent.model.apply {
            showFullName = true
            dataSource = selectedPresence
            avatarIndicatorMode = Avatar.UpdateTrackingMode.ALL_STATUS
            setBackgroundColorRes(ifDarkLight(R.color.grey_2, R.color.semantic_placeholder))
            // Tapping an avatar in the bar removes that attendee from the selection, by the
            // avatar's id.
            onAvatarClickListener = MNBiConsumer { _, avatar -> deselectAttendee(avatar.id) }
        }

        addHeaderComponent(avatarBarComponent)

        val componentAdapter =
                LegacyComponentAdapter.create<LiveSelectableAttendeeModel>(this, attendees, requireContext())
        componentAdapter.apply {
            registerComponentBinder(object : ComponentBinder<LiveSelectableAttendeeModel>
            {
                override fun createComponent() =
                        SelectableMemberListItemComponent(LiveSelectableAttendeeModel())

                override fun toString() =
                        "Selectable Viewer for Invite Speaker flow"

                // This check and the empty binder's check are exact opposites, so each row matches
                // one binder. Viewers other than the space's creator get a selectable row.
                // Non-viewers and the creator, even if the creator is a viewer, get an empty row.
                override fun canBind(data: LiveSelectableAttendeeModel) =
                        data.isViewer && data.attendeeData.user.id != broadcast.liveSpace.creatorId

                override fun populateComponent(component: BaseComponent<*, *>, data: LiveSelectableAttendeeModel)
                {
                    (component.model as LiveSelectableAttendeeModel).apply {

                        // The recycled component's model is overwritten with this row's data
                        // before flags are set, so no state leaks between rows.
                        copy(data)
                        isMultiSelectEnabled = true
                        // A row is clickable only if it is invitable and attendees has not
                        // disabled it; disableAllUnselected and enableAll toggle the second flag.
                        markEnabled(invitable && isEnabled)

                        setOnClickHandler {
                            if (isSelected) {
                                deselectAttendee(data.attendeeData.user.id)
                            } else {
                                handleSelectAction(LiveAttendeeAvatar.create(data.attendeeData))
                            }
                            // Only the tapped row is rebound here; title and avatar bar refreshes
                            // happen inside the select and deselect helpers.
                            componentAdapter.notifyItemChanged(attendees.getItemPosition(data))
                        }

                        markDirty()
                    }

                }
            })

            // Speakers, invitees and the host are listed as empty rows
            registerComponentBinder(object : ComponentBinder<LiveSelectableAttendeeModel>
            {
                override fun createComponent() = EmptyComponent(EmptyModel())
                override fun populateComponent(component: BaseComponent<*, *>, data: LiveSelectableAttendeeModel) = Unit
                override fun toString() = "Empty View for Speakers/Invitees"
                override fun canBind(data: LiveSelectableAttendeeModel) =
                        !data.isViewer || data.attendeeData.user.id == broadcast.liveSpace.creatorId
            })
            // After each page fetch the title is recomputed, keeping the count and button state in
            // step with the loaded data.
            setPostFetchEventHandlers({ updateTitle() }, {})
        }
        adapter = componentAdapter

        val recyclerModel = RecyclerModel().apply {
            this.adapter = this@InviteSpeakerFragment.adapter
            setMatchParentHeight()
            isSwipeToRefreshEnabled = false
            enableNestedScrolling = true
            layoutManager = LinearLayoutManager(this@InviteSpeakerFragment.context)
        }

        addBodyComponent(RecyclerComponent(recyclerModel))
    }

    // Shows the invite_speaker string when nothing is selected; otherwise it fills
    // space_conjunction_template with the count and the selected string. With 2 picks, the
    // template gets "2" and the resolved selected text. The invite button is enabled exactly when
    // the selection is non-empty.
    fun updateTitle() {
        titleComponent.model.apply {
            setTitle(if (selectedPresence.isEmpty) {
                resolveString(R.string.invite_speaker)
            } else {
                val selectedCountString = selectedPresence.count.toString()
                val selectedText = resolveString(R.string.selected)

                resolveString(R.string.space_conjunction_template, selectedCountString, selectedText)
            })
            togglePrimaryRightEnabled(!selectedPresence.isEmpty)
            markDirty()
        }
    }

    // Adds the avatar and marks its row selected. Once selectedPresence reports full, every
    // unselected row is disabled so no further pick can exceed the cap. The avatar bar is then
    // redrawn to show the new avatar.
    internal fun handleSelectAction(avatar: LiveAttendeeAvatar)
    {
        selectedPresence.add(avatar)
        attendees.toggleMemberSelection(avatar.id)
        if (selectedPresence.isFull()) {
            attendees.disableAllUnselected()
        }
        updateTitle()
        avatarBarComponent.model.markDirty()
    }

    internal fun deselectAttendee(id: Long)
    {
        // Removes the id from both stores. All rows are re-enabled unconditionally, because a
        // removal always leaves room under the cap, and rows for invitable=false stay unclickable
        // through the check in populateComponent.
        selectedPresence.remove(id)
        attendees.toggleMemberSelection(id, false)
        attendees.enableAll()
        updateTitle()
        avatarBarComponent.model.markDirty()
    }

    companion object
    {
        // Reuses any existing arguments bundle or creates one, then stores the broadcast under
        // "broadcast", the key the lazy property reads. A fragment built without this factory
        // falls back to an empty broadcast.
        @JvmStatic
        fun create(broadcast: LiveBroadcast): InviteSpeakerFragment {
            val fragment = InviteSpeakerFragment()
            val arguments = fragment.arguments ?: Bundle()
            val args = linkedMapOf<String, Serializable>("broadcast" to broadcast)
            for ((key, value) in args) {
                arguments.putSerializable(key, value)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
