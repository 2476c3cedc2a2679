/*
 * Shows the participants of a live broadcast's space as a popup list of role headers, avatar rows
 * and separators, with a search bar above it. The broadcast comes from the fragment arguments, and
 * its `liveSpace.participantPresence` collection is shared by several steps: it is cleared on
 * attach, used as the adapter's data, given the search term, and read again to decide how the list
 * refreshes. `onSetupComponents` builds the title, search bar and adapter before `onViewCreated`
 * subscribes to the event bus, which turns presence events into adapter notifications. Tapping an
 * avatar's more button opens a dialog whose actions depend on the viewer's and the attendee's
 * roles.
 */
package com.syrino.android.features.live.views.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.navigation.MainContainerNavigatable
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.getAttributionTitle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.live.api.LiveSpacePresenceEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemRemovedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemsAddedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceRefreshedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceSearchTermUpdatedEvent
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.models.ParticipantItem
import com.syrino.android.features.live.models.ParticipantSectionItem
import com.syrino.android.features.live.models.ParticipantSeparatorItem
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment

class LiveSpaceParticipantsFragment : FullComponentFragment(), DisableSpaceContext
{
    // `create` stores the broadcast under "live_broadcast", the key the lazy `broadcast` property
    // reads back, so both must keep the same key.
    companion object {
        @JvmStatic
        fun create(broadcast : LiveBroadcast) : LiveSpaceParticipantsFragment
        {
            val fragment = LiveSpaceParticipantsFragment()
            // Reuses any existing arguments bundle so that other entries already in it are kept.
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("live_broadcast", broadcast)
            fragment.arguments = arguments
            return fragment
        }
    }

    // Swipe-to-dismiss is always off because the getter returns false and the setter ignores its
    // value.
    override var canSwipeToDismiss : Boolean
        get() = false
        set(value) {}
    // Lazy, so the arguments are read on first access rather than at construction, and
    // `LiveBroadcast.empty()` is passed as the fallback value.
    internal val broadcast by lazy { getArgumentSafe("live_broadcast", LiveBroadcast.empty()) }
    internal val titleComponent = TitleComponent(TitleModel())
    internal val searchBarComponent = SearchBarComponent(SearchBarModel())
    // Stays null until `onSetupComponents` builds it, and every use goes through `?.`, so events
    // that arrive before setup have no effect.
    private var participantAdapter : LegacyComponentAdapter<*>? = null
    override fun isPopupNavigation() : Boolean = true

    override fun onAttach(context : Context)
    {
        super.onAttach(context)
        // Clears the shared presence collection on each attach, before the adapter is created on
        // top of it in `onSetupComponents`.
        broadcast.liveSpace.participantPresence.clear()
    }

    override fun onSetupComponents() {
        setBackgroundColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))

        val titleModel = titleComponent.model
        titleModel.apply {
            toggleBottomDivider(false)
            colorStyle = TitleColorStyle.DEFAULT_DARK
            setPrimaryLeftAsDismiss()
            setTitle(R.string.participants)
        }
        // The add-speaker icon appears only when the viewer is the broadcast creator, and it opens
        // the invite-speaker screen for the same broadcast.
        if (broadcast.isCreator()) titleModel.setPrimaryRightIcon(R.drawable.add_boxed_fill_24, { InviteSpeakerFragment.create(broadcast).show() })
        // The search icon and the bar's back arrow both call `toggleHidden`, so each one shows or
        // hides the same bar.
        titleModel.setSecondaryRightAsSearch { searchBarComponent.model.toggleHidden() }
        titleComponent.attachToFragment(this)

        val searchModel = searchBarComponent.model
        searchModel.apply {
            showBackArrow = true
            showBackArrowWhileEmpty = true
            showWithFocus = true
            setSearchHint(R.string.search)
            onBackArrowClickListener = MNAction { searchBarComponent.model.toggleHidden() }
            // The bar starts visible only when its term is not blank. For example, "" or "  "
            // keeps it hidden.
            toggleVisible(!searchModel.searchTerm.isBlank())
            // Each new term is written onto the shared presence collection, and that stored term
            // is what `onViewCreated` checks to decide between targeted and full refreshes.
            onNewSearchTermListener = MNAction {
                broadcast.liveSpace.participantPresence.searchTerm = searchTerm
            }
        }
        addBodyComponent(searchBarComponent)

        // The adapter is backed by the presence collection, and each binder claims items through
        // `canBind` by their runtime type: section items, avatars, or separators.
        participantAdapter = LegacyComponentAdapter.create(this, broadcast.liveSpace.participantPresence, requireContext()).apply {
            registerComponentBinder(object : ComponentBinder<ParticipantItem>{
                override fun toString() = "Space Participants: Section Role Binder"
                override fun canBind(data : ParticipantItem) = data is ParticipantSectionItem
                override fun createComponent() = TextComponent(TextModel())
                override fun populateComponent(c : BaseComponent<*, *>, data : ParticipantItem) {
                    val sectionItem = data as ParticipantSectionItem
                    val component = c as TextComponent
                    val textModel = c.model
                    textModel.apply {
                        // The header text is the raw value of the section's role.
                        text = sectionItem.role.value
                        setStyle(TextStyle.TEXT_STYLE_3_WHITE_BOLD)
                    }
                    // Each binder calls `markDirty` after its fields are set.
                    textModel.markDirty()
                    component.apply {
                        withDefaultHorizontalMargins()
                        withTopPaddingRes(R.dimen.pixel_20dp)
                    }
                }
            })
            registerComponentBinder(object : ComponentBinder<ParticipantItem>{
                override fun toString() = "Space Participant: Attribution Binder"
                override fun canBind(data : ParticipantItem) = data is Avatar
                override fun createComponent() = AttributionComponent(AttributionModel())
                override fun populateComponent(c : BaseComponent<*, *>, data : ParticipantItem) {
                    val avatar = data as Avatar
                    // This safe cast is null for an avatar that is not a `LiveAttendeeAvatar`.
                    // Such a row gets no invited badge and no more-menu click listener from this
                    // binder, even though the button is shown.
                    val liveAvatar = data as? LiveAttendeeAvatar
                    val component = c as AttributionComponent
                    val model = component.model
                    model.apply {
                        style = AttributionModel.Style.DETAIL_DARK
                        imageUrl = avatar.person.avatarUrl
                        titleText = MNString.fromString(avatar.person.fullName)
                        subTitleText = avatar.person.getAttributionTitle(broadcast.parentSpace)
                        // The invited badge shows only when the viewer is the creator and the row
                        // is a live attendee with `isInvitee` set.
                        badge = if (broadcast.isCreator() && liveAvatar != null && liveAvatar.isInvitee) BadgeModel.createInvitedBadge() else null
                        shouldShowMoreMenuButton = true
                        if (liveAvatar != null) {
                            setOnMoreMenuButtonClickListener { showParticipantMoreMenuDialog(liveAvatar) }
                        }
                    }
                    model.markDirty()
                }
            })
            registerComponentBinder(object : ComponentBinder<ParticipantItem>{
                override fun toString() = "Space Participant: Separator Binder"
                override fun canBind(data : ParticipantItem) = data is ParticipantSeparatorItem
                // The separator colour depends on the theme, using `grey_6` in dark mode and
                // `semantic_placeholder` in light mode, resolved by `ifDarkLight`.
                override fun createComponent() = DividerComponent.separator(ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder))
                override fun populateComponent(c : BaseComponent<*, *>, data : ParticipantItem) {
                    val component = c as DividerComponent
                    component.apply {
                        withDefaultHorizontalMargins()
                        withTopMarginRes(R.dimen.pixel_20dp)
                    }
                    component.model.markDirty()
                }
            })
        }

        // The list fills the parent height, turns off swipe-to-refresh and uses nested scrolling
        // inside the fragment body.
        addBodyComponent(RecyclerComponent(RecyclerModel().apply {
            adapter = participantAdapter
            setMatchParentHeight()
            isSwipeToRefreshEnabled = false
            enableNestedScrolling = true
            layoutManager = LinearLayoutManager(context)
        }))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collects bus events while the lifecycle is at least CREATED, and ignores any event that
        // is not a `LiveSpacePresenceEvent`.
        collectOnLifecycle(eventBus.subscribe(), Lifecycle.State.CREATED) { event ->
            if (event !is LiveSpacePresenceEvent) return@collectOnLifecycle

            // While a search term is active, positional events are not applied and the whole list
            // is rebound instead. For example, with the term "an", an add event with startIndex 5
            // and count 2 causes `notifyDataSetChanged` rather than an insert at positions 5 and
            // 6.
            val filtering = broadcast.liveSpace.participantPresence.searchTerm.isNotBlank()
            if (filtering) {
                participantAdapter?.notifyDataSetChanged()
                return@collectOnLifecycle
            }

            when (event) {
                is LiveSpacePresenceItemsAddedEvent -> {
                    // Skipped while filtering; the filtered view is refreshed as a whole above.
                    if (!filtering) {
                        // Announces `count` new rows starting at `startIndex`. For example,
                        // startIndex 3 and count 2 marks positions 3 and 4 as inserted.
                        participantAdapter?.notifyItemRangeInserted(event.startIndex, event.count)
                    }
                }

                is LiveSpacePresenceItemRemovedEvent -> {
                    if (!filtering) {
                        // Only one position is removed for each event.
                        participantAdapter?.notifyItemRemoved(event.index)
                    }
                }

                is LiveSpacePresenceRefreshedEvent -> {
                    if (!filtering) {
                        participantAdapter?.notifyDataSetChanged()
                    }
                }

                is LiveSpacePresenceSearchTermUpdatedEvent -> {
                    // This branch is reached only when the stored term is blank, because non-blank
                    // terms already returned above. Clearing the search, for example, rebinds the
                    // full list here.
                    participantAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    // Offers profile access to everyone; speaker and invite actions only apply to non-owners of the space,
    // either managed by the broadcast creator or by the attendee themself.
    internal fun showParticipantMoreMenuDialog(avatar : LiveAttendeeAvatar)
    {
        // The space creator is matched by person id, whereas `isSelf` below compares the attendee
        // id with `broadcast.attendeeId`. These are two different ids.
        val isSpaceCreator = avatar.person.id == broadcast.liveSpace.creatorId
        val builder = SmallDialog.SmallDialogBuilder()
        builder.withCancelIfGutterEmpty(false)
        // View profile is added for every participant and navigates by person id.
        builder.addAction(ActionWithTitle(R.string.view_profile).apply {
            action = MNAction { MainContainerNavigatable.goToProfile(avatar.person.id) }
            setStyle(ButtonStyle.ACTION_LIVE)
        })
        // When the space creator's row is opened, the dialog offers only View profile and Cancel.
        if (!isSpaceCreator) {
            val isInvitee = avatar.isInvitee
            val isSelf = avatar.id == broadcast.attendeeId
            // For the broadcast creator the checks run in order and the first match wins: invitee,
            // then host, then invitable. An attendee who is both invitee and host therefore gets
            // only Remove invite. Remove invite and Remove as speaker both call `demoteAttendee`.
            if (broadcast.isCreator()) {
                if (isInvitee) {
                    builder.addAction(ActionWithTitle(R.string.remove_invite).apply {
                        action = MNAction { broadcast.demoteAttendee(this@LiveSpaceParticipantsFragment, avatar) }
                        setStyle(ButtonStyle.ACTION_LIVE)
                    })
                } else if (avatar.isHost) {
                    builder.addAction(ActionWithTitle(R.string.remove_as_speaker).apply {
                        action = MNAction { broadcast.demoteAttendee(this@LiveSpaceParticipantsFragment, avatar) }
                        setStyle(ButtonStyle.ACTION_LIVE)
                    })
                } else if (avatar.invitable) {
                    builder.addAction(ActionWithTitle(R.string.invite_as_speaker).apply {
                        action = MNAction { broadcast.inviteAttendees(this@LiveSpaceParticipantsFragment, listOf(avatar)) }
                        setStyle(ButtonStyle.ACTION_LIVE)
                    })
                }
            } else if (isSelf) {
                // Viewers who are not the broadcast creator get an extra action only on their own
                // row: Decline invite if invited, otherwise Exit speaker mode if they are a host.
                if (isInvitee) {
                    builder.addAction(ActionWithTitle(R.string.decline_invite).apply {
                        action = MNAction { broadcast.declineInvite(this@LiveSpaceParticipantsFragment) }
                        setStyle(ButtonStyle.ACTION_LIVE)
                    })
                } else if (avatar.isHost) {
                    builder.addAction(ActionWithTitle(R.string.exit_speaker_mode).apply {
                        action = MNAction { broadcast.demoteAttendee(this@LiveSpaceParticipantsFragment, avatar) }
                        setStyle(ButtonStyle.ACTION_LIVE)
                    })
                }
            }
        }
        // Cancel is always added last and sets no action.
        builder.addAction(ActionWithTitle(R.string.cancel).apply {
            setStyle(ButtonStyle.ACTION_SINGLE_GREY_3)
        })
        builder.show()
    }
}
