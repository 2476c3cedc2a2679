/*
 * A popup screen where a user writes a message to an event's members and picks which RSVP groups
 * receive it, either as a plain message or while deleting the event. The companion factories write
 * the fragment arguments, and the card, reason and preselected responses are read from them
 * lazily. onSetupComponents then builds the body and ties text changes and checkbox toggles to
 * updateButtonStates. Checkbox labels can carry counts; the no-response count needs the space,
 * which configureOptionCheckbox loads and redraws through the shared space and spaceRefreshing
 * fields. Both buttons end in onSendMessageClick, which deletes the event with the message or
 * sends the message alone, depending on the reason.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import android.text.InputType

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.BroadcastName
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.User
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.api.RsvpResponse.MAYBE
import com.syrino.android.features.events.api.RsvpResponse.NO
import com.syrino.android.features.events.api.RsvpResponse.NONE
import com.syrino.android.features.events.api.RsvpResponse.YES
import com.syrino.android.features.events.screens.EventMessageAllPopup.MessageReason.Companion.EVENT_DELETE
import com.syrino.android.features.events.screens.EventMessageAllPopup.MessageReason.Companion.EVENT_EDIT
import com.syrino.android.features.events.screens.EventMessageAllPopup.MessageReason.Companion.STANDARD
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment

import app.actions8.ToastNavigationAction

import java.io.Serializable

class EventMessageAllPopup : FullComponentFragment(), DisableSpaceContext
{
    // Read lazily because the factories set arguments only after construction; a missing card
    // falls back to an EventCard built from a blank FeedData.
    private val card by lazy { getArgumentSafe(CARD, EventCard(FeedData())) }
    // True only when the caller asked for a single occurrence and the event actually repeats, so
    // for a one-off event the flag is dropped.
    private val instanceOnly: Boolean by lazy { getArgumentSafe(INSTANCE_ONLY, false) && card.isRecurring }
    // Example: a repeating event opened with instanceOnly false is a series, which hides the
    // counts and, on delete, the whole checkbox section.
    private val isRecurringSeries: Boolean by lazy { card.isRecurring && !instanceOnly }

    // One of the MessageReason constants; a missing argument means STANDARD.
    private val messageReason: Int by lazy { getArgumentSafe(MESSAGE_REASON, STANDARD) }
    // Falls back to YES and MAYBE, the same list the factories default to.
    private val preselectedOptions by lazy {
        getArgumentSafe(PRESELECTED_OPTIONS, DEFAULT_OPTIONS)
    }

    // Loaded on demand only for the no-response count; it stays null when counts are hidden or the
    // box is not shown.
    internal var space: OwnableSpace? = null
    // True from the start of a space refresh until either callback runs; meanwhile
    // formatOptionLabel shows an ellipsis instead of the not-available abbreviation.
    internal var spaceRefreshing: Boolean = false

    private val topBar = TitleComponent(TitleModel())
    private val statusText = TextComponent(TextModel())
    private val yourMessageLabel = TextComponent(TextModel())
    private val messageInput = LegacyEditComponent(LegacyEditModel())
    private val sendToLabel = TextComponent(TextModel())
    // Starts empty and is replaced in onSetupComponents only when the RSVP section is shown; the
    // empty group lets updateButtonStates enable the buttons without any selection.
    private var checkboxGroup = CheckboxGroup(emptyList())
    // Checked here, but onSetupComponents re-sets every box from preselectedOptions before it is
    // shown.
    private val yesCheckbox = CheckBoxComponent(CheckBoxModel().setChecked())
    private val maybeCheckbox = CheckBoxComponent(CheckBoxModel())
    private val noCheckbox = CheckBoxComponent(CheckBoxModel())
    private val noneCheckbox = CheckBoxComponent(CheckBoxModel())
    private val futureEventsButton = LegacyButtonComponent(LegacyButtonModel())
    private val primaryButton = LegacyButtonComponent(LegacyButtonModel())
    private val secondaryButton = LegacyButtonComponent(LegacyButtonModel())

    // Builds the short response name and, only for a single event whose RSVP section is shown,
    // appends its count in parentheses: 4 yes replies give the short yes label plus " (4)". A
    // response that isValidRsvp rejects takes the no-response count, and -1 becomes an ellipsis
    // while the space loads or the not-available abbreviation otherwise.
    private fun formatOptionLabel(response: RsvpResponse): String
    {
        var label = response.getShortDisplayString()
        if (showsRsvpSection && !isRecurringSeries)
        {
            val count: Any = if (response.isValidRsvp()) {
                getResponseCount(response)
            } else {
                val count = getResponseCount(NONE)
                if (count == -1) {
                    MNString.fromStringRes(
                        if (spaceRefreshing) R.string.symbol_ellipsis else R.string.not_available_abbreviated
                    )
                } else {
                    count
                }
            }
            label = label.append(" ").append(MNString.fromStringRes(R.string.parentheses_template, count))
        }
        return label.get(this)
    }

    // Deleting a whole series has no checkboxes, so going and maybe are fixed, matching the
    // future-events notice shown instead. Otherwise each checked box adds its response, and NONE
    // counts only for hosts or creators, since only they get that box.
    private fun selectedResponses(): ArrayList<RsvpResponse>
    {
        val selected = arrayListOf<RsvpResponse>()
        if (messageReason == EVENT_DELETE && isRecurringSeries)
        {
            selected.add(YES)
            selected.add(MAYBE)
        }
        else
        {
            if (yesCheckbox.model.isChecked) selected.add(YES)
            if (maybeCheckbox.model.isChecked) selected.add(MAYBE)
            if (noCheckbox.model.isChecked) selected.add(NO)
            if (isHostOrCreator && noneCheckbox.model.isChecked) selected.add(NONE)
        }

        return selected
    }

    // Members without an RSVP are counted as the space's members minus all RSVPs; -1 while the space is unknown
    private fun getResponseCount(response: RsvpResponse): Int
    {
        return if (response == NONE)
        {
            // Example: 40 members and 25 RSVPs give 15; while the space is null this is -1, which
            // disables the no-response box.
            space?.memberCount?.minus(card.event.totalRsvpCount) ?: -1
        }
        else card.event.rsvpCountForResponse(response)
    }

    override fun isPopupNavigation(): Boolean = true

    // Shared by both buttons: isSendOperation true sends the typed text, false sends an empty
    // message. For delete, the card's own delete runs with instanceOnly and the selected
    // responses; for STANDARD, NetworkPresenter messages the event's chosen occurrence.
    internal fun onSendMessageClick(model: LegacyButtonModel, isSendOperation: Boolean)
    {
        // The button stays busy on success until the popup closes; only the failure callback
        // returns it to idle.
        model.markBusy()

        // The secondary "without message" button sends an empty string even if text was typed.
        val message = if (isSendOperation) messageInput.inputText else ""
        when (messageReason)
        {
            EVENT_EDIT -> Unit
            EVENT_DELETE ->
                card.deleteWithMessage(this, instanceOnly, selectedResponses(), message,
                    {
                        // As after the menu's own delete (CardCallback), the card leaves the feeds;
                        // the events list, told that an event changed, reloads once the screens
                        // over it close.
                        card.dismiss()
                        BroadcastUtil.sendLocalBroadcast(BroadcastName.EVENT_ENTERED_EDIT_MODE_FOR_AN_EVENT)
                        FullScreenContainerDialog.dismissIfShowing()
                    }, { model.markIdle() })
            else -> NetworkPresenter
                .messageAllEvent(this, card.event.id, card.instanceIndex, selectedResponses(), message,
                    ToastNavigationAction(3), { model.markIdle() })
        }
    }

    // Sets the label, style and enabled state for one response box. It adds the box to the body on
    // first setup, or marks it dirty when called again after the space loads. Any response other
    // than YES, MAYBE and NO is handled as the no-response box.
    internal fun configureOptionCheckbox(response: RsvpResponse, addToBody: Boolean)
    {
        val label: String
        val component: BaseComponent<*, *>
        when (response)
        {
            YES ->
            {
                label = formatOptionLabel(YES)
                component = yesCheckbox
            }
            MAYBE ->
            {
                label = formatOptionLabel(MAYBE)
                component = maybeCheckbox
            }
            NO ->
            {
                label = formatOptionLabel(NO)
                component = noCheckbox
            }
            else ->
            {
                // The member count is needed for the "no response" option, so load the space first
                if (space == null && (showsRsvpSection && !isRecurringSeries)) {
                    // Set before formatOptionLabel below so the first label shows the ellipsis.
                    spaceRefreshing = true
                    OwnableSpace.refresh(
                        this,
                        card.event.spaceTag.id,
                        { refreshedSpace ->
                            space = refreshedSpace
                            spaceRefreshing = false
                            // Runs again with addToBody false so the same box gets the real count
                            // and is redrawn instead of added twice.
                            configureOptionCheckbox(response, false)
                        },
                        {
                            spaceRefreshing = false
                        }
                    )
                }
                label = formatOptionLabel(NONE)
                component = noneCheckbox
            }
        }

        val count = getResponseCount(response)
        // A box is enabled only when at least one member matches: 0 maybes disable the maybe box,
        // and an unknown space (-1) disables the no-response box until the refresh succeeds.
        val enabled = count > 0
        (component.model as CheckBoxModel)
            .setColorStyle(1)
            .setStyle(0)
            .setTextColorStyle(4)
            .setTextStyleDisabled(!enabled)
            .markEnabled(enabled)
            .setText(label)

        // A disabled box is also unchecked, so a preselected option with no members never reaches
        // selectedResponses or the group's selection.
        if (!enabled)
        {
            (component.model as CheckBoxModel).toggleChecked(false)
        }

        if (addToBody) addBodyComponent(component)
        else component.model.markDirty()
    }

    // False only when deleting a whole series; then checkboxes, counts and the no-response option
    // give way to the future-events notice.
    private val showsRsvpSection get() = messageReason != EVENT_DELETE || !isRecurringSeries

    // Runs after each text change and checkbox toggle and once at the end of setup. With an empty
    // group (RSVP section hidden) the selection test passes. The primary button also needs
    // non-blank text, while the secondary one, present only for non-STANDARD reasons, needs only
    // the selection.
    internal fun updateButtonStates()
    {
        val enabled = checkboxGroup.size == 0 || checkboxGroup.hasSelection()

        primaryButton.model
            .markEnabled(messageInput.model.inputText.isNotBlank() && enabled)
            .markDirty()

        if (messageReason != STANDARD)
        {
            secondaryButton.model
                .markEnabled(enabled)
                .markDirty()
        }
    }

    // Decides whether the no-response box exists; always false when the RSVP section is hidden.
    private val isHostOrCreator
        get() = showsRsvpSection && (User.current().isSelf(card.creator) || card.event.spaceTag.isHostOrModerator())

    override fun onSetupComponents()
    {
        topBar.model
            .configureFor(this)
            .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            .setTitle(
                when (messageReason)
                {
                    EVENT_EDIT -> R.string.share_changes
                    EVENT_DELETE -> if (isRecurringSeries) R.string.delete_repeat_event else R.string.delete_event
                    else -> R.string.message_event_members
                }
            )
        topBar.attachToFragment(this)

        withBodyMarginsRes(
            R.dimen.pixel_16dp,
            R.dimen.pixel_16dp,
            R.dimen.pixel_0dp,
            R.dimen.pixel_0dp
        )

        // Only edit and delete show a status line; for STANDARD the blank string skips it and
        // gives the next label a larger top margin.
        val statusMessage = when (messageReason)
        {
            EVENT_EDIT -> resolveString(R.string.send_message_to_rsvp_members_updated)
            EVENT_DELETE -> resolveString(R.string.send_message_to_rsvp_members_canceled)
            else -> ""
        }

        if (!statusMessage.isBlank())
        {
            statusText
                .setHorizontalAlignment(1)
                .withTopMarginRes(R.dimen.pixel_24dp)
                .model.setText(statusMessage)
                .setStyle(TextStyle.TEXT_STYLE_4_GREY_2_REGULAR)
            addBodyComponent(statusText)
        }

        val yourMessageTopMargin = if (statusMessage.isBlank()) R.dimen.pixel_40dp else R.dimen.pixel_24dp
        yourMessageLabel
            .withTopMarginRes(yourMessageTopMargin).model
            .setText(resolveString(R.string.your_message).uppercase())
            .setStyle(TextStyle.TEXT_STYLE_5_GREY_4_REGULAR)
        addBodyComponent(yourMessageLabel)

        // For delete, the hint is a cancellation sentence filled in with the event title.
        val hintText = if (messageReason == EVENT_DELETE) {
            resolveString(R.string.we_regret_to_inform_event_canceled_template, card.event.title)
        } else {
            resolveString(R.string.write_your_message_here)
        }

        messageInput.apply {
            style = 23
            inputStyle = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            // Every text change rechecks the buttons, since the primary one needs non-blank text.
            textChangeHandler = MNBiConsumer { _, _ -> updateButtonStates() }
            model.apply {
                setHintText(hintText)
                // The app configuration caps the input length, and the limit is shown to the user.
                inputLimit = AppConfig.getMaximumAnnouncementLength()
                showInputLimit = true
            }
        }
        addBodyComponent(messageInput)

        if (showsRsvpSection)
        {
            sendToLabel
                .withTopMarginRes(R.dimen.pixel_20dp)
                .withBottomMarginRes(R.dimen.pixel_24dp).model
                .setText(resolveString(R.string.send_to).uppercase())
                .setStyle(TextStyle.TEXT_STYLE_5_GREY_4_REGULAR)
            addBodyComponent(sendToLabel)

            // Preselection is applied before configureOptionCheckbox, so boxes with no matching
            // members are then unchecked over it.
            yesCheckbox.model.toggleChecked(preselectedOptions.contains(YES))
            maybeCheckbox.model.toggleChecked(preselectedOptions.contains(MAYBE))
            noCheckbox.model.toggleChecked(preselectedOptions.contains(NO))
            noneCheckbox.model.toggleChecked(preselectedOptions.contains(NONE))

            configureOptionCheckbox(YES, true)
            configureOptionCheckbox(MAYBE, true)
            configureOptionCheckbox(NO, true)
            // Only hosts or creators get the no-response box and the space load behind it.
            if (isHostOrCreator)
            {
                configureOptionCheckbox(NONE, true)
            }

            // Built after the boxes are configured, and holds the same boxes that were added to
            // the body.
            checkboxGroup = CheckboxGroup(mutableListOf<CheckBoxComponent>().apply {
                add(yesCheckbox)
                add(maybeCheckbox)
                add(noCheckbox)
                if (isHostOrCreator) {
                    add(noneCheckbox)
                }
            }).apply {
                setToggleHandler { updateButtonStates() }
                setSelectionMode(1)
            }
        }
        else
        {
            // Deleting a whole series shows a notice that going and maybe members of future events
            // get the message, matching the fixed list in selectedResponses.
            futureEventsButton
                .setStyle(135)
                .withTopMarginRes(R.dimen.pixel_20dp).model
                .setTitle(R.string.all_going_and_maybes_for_future_events)
            addBodyComponent(futureEventsButton)
        }

        primaryButton
            .setStyle(105)
            .withTopMarginRes(R.dimen.pixel_50dp).model
            .setTitle(
                when (messageReason)
                {
                    EVENT_EDIT -> R.string.update_and_send_message
                    EVENT_DELETE -> R.string.delete_and_send_message
                    else -> R.string.send_message
                }
            )
            .setThemeContext(card.event.spaceTag)
            .markEnabled(checkboxGroup.hasSelection())
            .setOnClickHandler { onSendMessageClick(it, true) }
        addBodyComponent(primaryButton)

        if (messageReason != STANDARD)
        {
            secondaryButton
                .setStyle(202)
                .model
                .setTitle(
                    when (messageReason)
                    {
                        EVENT_DELETE -> R.string.delete_without_message
                        else -> R.string.update_without_message
                    }
                )
                .setThemeContext(card.event.spaceTag)
                .markEnabled(checkboxGroup.hasSelection())
                .setOnClickHandler { onSendMessageClick(it, false) }
            addBodyComponent(secondaryButton)
        }

        // Without this final call the buttons would keep the provisional enabled state until the
        // first keystroke or toggle.
        updateButtonStates()
    }

    // Source-retained marker whose int constants name the message reason, stored as an Int
    // argument.
    @Retention(AnnotationRetention.SOURCE)
    annotation class MessageReason
    {
        companion object
        {
            const val STANDARD = 0
            const val EVENT_EDIT = 1
            const val EVENT_DELETE = 2
        }
    }

    companion object
    {
        private const val CARD = "card"
        private const val INSTANCE_ONLY = "instance_only"
        private const val MESSAGE_REASON = "message_reason"
        private const val PRESELECTED_OPTIONS = "preselected_options"

        // One shared list serves as the default for both factories and for a missing argument.
        private val DEFAULT_OPTIONS = arrayListOf(YES, MAYBE)

        // JvmOverloads gives Java callers overloads without the defaulted parameters. Each value
        // is put into the Bundle as Serializable, so the card must implement it or the cast fails.
        @JvmStatic
        @JvmOverloads
        fun create(
            card: EventCard, instanceOnly: Boolean = false, preSelectedOptions: ArrayList<RsvpResponse> = DEFAULT_OPTIONS
        ): EventMessageAllPopup = EventMessageAllPopup().apply {
            // A freshly constructed fragment usually has no arguments yet, so a new Bundle is
            // made.
            val args = arguments ?: Bundle()
            mapOf(
                CARD to card,
                INSTANCE_ONLY to instanceOnly,
                MESSAGE_REASON to STANDARD,
                PRESELECTED_OPTIONS to preSelectedOptions
            ).forEach { (key, value) -> args.putSerializable(key, value as Serializable) }
            arguments = args
        }

        // The same as create, except the reason is EVENT_DELETE, which switches the title, hint,
        // buttons and click action to deletion.
        @JvmStatic
        @JvmOverloads
        fun createForDelete(
            card: EventCard, instanceOnly: Boolean = false, preSelectedOptions: ArrayList<RsvpResponse> = DEFAULT_OPTIONS
        ): EventMessageAllPopup = EventMessageAllPopup().apply {
            val args = arguments ?: Bundle()
            mapOf(
                CARD to card,
                INSTANCE_ONLY to instanceOnly,
                MESSAGE_REASON to EVENT_DELETE,
                PRESELECTED_OPTIONS to preSelectedOptions
            ).forEach { (key, value) -> args.putSerializable(key, value as Serializable) }
            arguments = args
        }
    }
}
