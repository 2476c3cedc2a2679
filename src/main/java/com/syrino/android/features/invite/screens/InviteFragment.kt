/*
 * Builds the invite screen for one space: a referral-link card, share-option cards and, for
 * ambassador networks, a reward-status card. onCreateView starts the asynchronous referral-link
 * request, sets a provisional invite text and decides the ambassador flag before calling super;
 * onSetupComponents then reads that flag to configure and add the cards. When the link arrives,
 * onReferralLink stores it, rebuilds the cached invite text and gives the link to the copy field.
 * The text-message and share buttons read the cached text when clicked, so they send whatever text
 * is current. The email button instead builds its own email-specific text.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.features.chat.fragments.FragmentUiAction
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.WebUrls
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotCurrentNetwork
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

@Suppress("DEPRECATION")
class InviteFragment : FullComponentFragment(),
                       DisableSpaceContext
{
    // Set in onCreateView. When true, onSetupComponents fills and shows the status card with the
    // reward status, a divider and the level message.
    private var showAmbassadorInvite: Boolean = false
    // Each option gets its own white card, so it has its own margins and its own position in the
    // body order set at the end of onSetupComponents.
    private val statusCard        = ContainerComponent.createWhiteCard()
    private val linkCard          = ContainerComponent.createWhiteCard()
    private val contactsCard      = ContainerComponent.createWhiteCard()
    private val emailCard         = ContainerComponent.createWhiteCard()
    private val mentionCard       = ContainerComponent.createWhiteCard()
    private val textMessageCard   = ContainerComponent.createWhiteCard()
    private val viaCard           = ContainerComponent.createWhiteCard()
    private val titleComponent    = TitleComponent(TitleModel.createFor(this))
    private val rewardStatusComponent: RewardStatusComponent =
        RewardStatusComponent(RewardStatusModel())
    private val levelMessageComponent = TextComponent(TextModel())

    // Its textToCopy stays unset until onReferralLink delivers the link.
    internal val referralLinkComponent: ClipboardFieldComponent =
        ClipboardFieldComponent(ClipboardFieldModel())

    private val contactsButton      = NavigationButtonComponent.forInvite()
    private val emailButton         = NavigationButtonComponent.forInvite()
    private val mentionButton       = NavigationButtonComponent.forInvite()
    private val textMessageButton   = NavigationButtonComponent.forInvite()
    private val viaButton           = NavigationButtonComponent.forInvite()
    private val requestsToJoinComponent: TextComponent =
        TextComponent(TextModel())

    // The divider width and the reward status size share this value, so the two line up.
    private val iconSize = MNDimen.fromDimensionRes(R.dimen.pixel_250dp)
    private val dividerComponent = DividerComponent.separator(MNColor.grey_7.ifDarkLight(MNColor.semantic_placeholder), false)
    // Starts empty and is replaced in onCreateView and again on each referral-link callback. Click
    // handlers read it at click time rather than capturing it at setup.
    internal var inviteText: MNString = MNString.EMPTY
    // Blank until the network callback delivers a link; while blank, buildInviteText returns the
    // generic network template.
    internal var referralLink: String = String.empty()

    // Reads the "space" argument written by createForSpace, with the current network's id as the
    // fallback value.
    private val spaceIdLazy = lazy {
        getArgumentSafe(
            "space",
            Network.current().id
        )
    }

    // Falls back to the current network when the requested space is not valid
    private val spaceLazy = lazy {
        val space = OwnableSpace.get(spaceId)
                        .takeIf { it.isValid }
                    ?: Network.current()

        space
    }
    // space resolves through spaceId, so the first read of either one reads the fragment
    // arguments. Both are lazy, so the arguments are read on first access rather than at
    // construction.
    val space: OwnableSpace by spaceLazy
    val spaceId: Long by spaceIdLazy

    companion object
    {
        // Stores the id under "space", the same key spaceIdLazy reads, and keeps any arguments
        // already present.
        @JvmStatic
        fun createForSpace(spaceId: Long): InviteFragment =
            InviteFragment().apply {
                arguments = (arguments ?: Bundle())
                    .apply {
                        mapOf("space" to spaceId).forEach {
                            putSerializable(
                                it.key,
                                it.value
                                          )
                        }
                    }
            }
    }

    override fun isPopupNavigation(): Boolean =
        true

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
                             ): View?
    {
        // Success goes to onReferralLink. The failure callback does nothing, so after an error the
        // link stays blank and the generic text remains.
        NetworkPresenter.getReferralLink(
            this,
            spaceId,
            { onReferralLink(it.referralLink) },
            { }
                                        )

        // The link is still blank at this point, so this yields network_invite_template.
        inviteText = buildInviteText(false)
        // The ambassador section needs both the AMBASSADOR flag on the current network and the
        // requested id resolving through Spaces.get to a Network rather than another space type.
        showAmbassadorInvite = Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR) &&
                               Spaces.get(spaceId) is Network

        // The flag and the text are set before this call, so the setup that follows sees them.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSetupComponents()
    {
        // The body background uses the same dark/light color pair as the divider.
        withBodyBackgroundColor(MNColor.grey_7.ifDarkLight(MNColor.semantic_placeholder).get(this))

        titleComponent.model
            .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            .setTitle(R.string.ambassador_invite_members_to_join)
        titleComponent.attachToFragment(this)

        statusCard.apply {
            withHorizontalPaddingRes(R.dimen.pixel_24dp)
            withVerticalPaddingRes(R.dimen.pixel_14dp)
            withBottomMarginRes(R.dimen.pixel_3dp)
        }

        linkCard.apply {
            withHorizontalPaddingRes(R.dimen.pixel_16dp)
            withTopPaddingRes(R.dimen.pixel_19dp)
            withBottomPaddingRes(R.dimen.pixel_17dp)
            withBottomMarginRes(R.dimen.pixel_8dp)
        }

        // Gives the stacked share-option cards a uniform 2dp gap.
        val margin = resolveDimen(R.dimen.pixel_2dp)
        contactsCard.withBottomMargin(margin)
        emailCard.withBottomMargin(margin)
        mentionCard.withBottomMargin(margin)
        textMessageCard.withBottomMargin(margin)
        viaCard.withBottomMargin(margin)

        val iconColor = MNColor.grey_4.ifDarkLight(MNColor.semantic_placeholder)
        // Configures the ambassador parts only when the status card will be added below under the
        // same flag.
        if (showAmbassadorInvite) {
            dividerComponent.model.setWidth(iconSize)
            rewardStatusComponent.model.size = iconSize
            rewardStatusComponent.model
                 .setOnClickHandler { onRewardStatusClicked() }

            val nextLevel = User.current().nextAmbassadorLevel
            // An empty next level means no higher level exists, so the max-level message replaces
            // the progress template. The referrals still needed are passed twice: once to pick the
            // plural form and once as a format argument.
            val message = if (!nextLevel.isEmpty) {
                // For example, with 2 referrals still needed, 2 selects the plural form and the
                // format arguments are the level name and 2.
                MNString.fromPluralStringRes(R.plurals.ambassador_current_level_message_template,
                                             User.current().nextAmbassadorLevelUnlockCount,
                                             nextLevel.name,
                                             User.current().nextAmbassadorLevelUnlockCount)
            } else {
                MNString.fromStringRes(R.string.ambassador_current_level_max_message)
            }

            levelMessageComponent.model.setText(message)
            levelMessageComponent.model.setStyle(TextStyle.TEXT_STYLE_5_GREY_3_REGULAR)
            levelMessageComponent.setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
            levelMessageComponent.withTopMarginRes(R.dimen.pixel_17dp)
            levelMessageComponent.withHorizontalMarginsRes(R.dimen.pixel_24dp)
        }

        // The copy field is themed by the space. After each copy, the fragment's onAfterCopied
        // runs.
        referralLinkComponent.model.apply {
            setThemeContext(space)
            copyButtonText = MNString.fromStringRes(R.string.copy_link)
            successMessage = MNString.fromStringRes(R.string.success_copy_invite_link)
            copyButtonIcon = R.drawable.link_24
            // The label sends the call to the fragment's method rather than to the model's
            // onAfterCopied property being assigned here.
            onAfterCopied = MNAction { this@InviteFragment.onAfterCopied() }
        }

        contactsButton.model.apply {
            setTitle(R.string.ambassador_invite_from_contacts)
            setSubtitle(R.string.ambassador_invite_from_contacts_description)
            setBadge(BadgeModel.createSimpleIconBadge(R.drawable.switch_24, iconColor))
            setOnClickHandler { onContactsClicked() }
        }

        emailButton.model.apply {
            setTitle(R.string.ambassador_invite_email)
            setSubtitle(R.string.ambassador_invite_email_description)
            setBadge(BadgeModel.createSimpleIconBadge(R.drawable.email_24, iconColor))
            setOnClickHandler { onEmailClicked() }
        }

        mentionButton.model.apply {
            setTitle(R.string.ambassador_invite_at_mention)
            setSubtitle(R.string.ambassador_invite_at_mention_description)
            setBadge(BadgeModel.createSimpleIconBadge(R.drawable.at_24, iconColor))
            setOnClickHandler { onMentionClicked() }
        }

        textMessageButton.model.apply {
            setTitle(R.string.ambassador_invite_text_message)
            setSubtitle(R.string.ambassador_invite_text_message_description)
            setBadge(BadgeModel.createSimpleIconBadge(R.drawable.chat_fill_24, iconColor))
            // inviteText is read when the button is clicked, so a link that arrived after setup is
            // included.
            setOnClickHandler { openMessageInvite(inviteText) }
        }

        viaButton.model.apply {
            setTitle(R.string.ambassador_invite_via)
            setSubtitle(R.string.ambassador_invite_via_description)
            setBadge(BadgeModel.createSimpleIconBadge(R.drawable.share_send_out_24, iconColor))
            setOnClickHandler { onViaClicked() }
        }

        // For hosts or moderators of private spaces, this sets up a text link that opens the web
        // UI's request-to-join tab for this space.
        if (space.isHostOrModerator && space.isPrivate) {
            requestsToJoinComponent.apply {
                withMarginsRes(R.dimen.pixel_16dp)
                model.apply {
                    setStyle(TextStyle.TEXT_STYLE_5_SPACE_REGULAR)
                    setThemeContext(space)
                    setText(R.string.ambassador_requests_to_join)
                    setOnClickHandler { WebUiNavigator.inSpace(space).invite(WebUrls.InviteTab.REQUEST_TO_JOIN_TAB).show() }
                }
            }
        }

        // Children are added in the order reward status, divider, then level message.
        if (showAmbassadorInvite) {
            statusCard.addChild(rewardStatusComponent)
            statusCard.addChild(dividerComponent)
            statusCard.addChild(levelMessageComponent)
        }
        linkCard.addChild(referralLinkComponent)
        contactsCard.addChild(contactsButton)
        emailCard.addChild(emailButton)
        mentionCard.addChild(mentionButton)
        textMessageCard.addChild(textMessageButton)
        viaCard.addChild(viaButton)

        // When shown, the status card is the first body component, above the link card.
        if(showAmbassadorInvite){
            addBodyComponent(statusCard)
        }

        addBodyComponent(linkCard)
        addBodyComponent(contactsCard)
        addBodyComponent(emailCard)

        // The mention option appears only when the space is not the current network, as decided by
        // isNotCurrentNetwork.
        if(space.isNotCurrentNetwork) {
            addBodyComponent(mentionCard)
        }

        addBodyComponent(textMessageCard)
        addBodyComponent(viaCard)

        // Added only for hosts or moderators of spaces that are not public.
        if (space.isHostOrModerator && !space.isPublic) {
            addBodyComponent(requestsToJoinComponent)
        }
    }

    private fun onContactsClicked()  {
        // Contacts import first goes through an acknowledgement dialog, which is handed an action
        // bound to this fragment.
        DialogUtil.showImportContactsAcknowledgeDialog(FragmentUiAction(this, 4))
    }

    private fun onEmailClicked()  {
        // Builds fresh text with the email templates (forEmail = true) instead of using the cached
        // inviteText. The subject is formatted with the space name.
        ExternalServiceHelper.openEmailApp(buildInviteText(true).get(this), MNString.fromStringRes(R.string.ambassador_email_subject_template, space.name).get(this))
    }

    private fun onMentionClicked()  {
        // Opens the web UI invite tab scrolled to the prompt header, with a title formatted from
        // the space's siloName.
        WebUiNavigator.inSpace(space).invite(
            WebUrls.InviteTab.INVITE_TAB,
            WebUrls.InviteScrollOption.INVITE_PROMPT_HEADER_TITLE,
            MNString.fromStringRes(R.string.invite_members_to_template, space.siloName)
        ).show()
    }

    private fun onViaClicked()  {
        // Resolves the cached text against this fragment and hands it to the system share flow.
        ExternalServiceHelper.share(this, inviteText.get(this))
    }

    private fun onReferralLink(newLink: String?)
    {
        // A null link becomes empty, so buildInviteText keeps the generic template.
        this.referralLink = newLink ?: String.empty()

        // Rebuilds the cached text so the text-message and share buttons pick up the link. The
        // email button rebuilds its text on every click anyway.
        inviteText = buildInviteText(false)
        referralLinkComponent.model.textToCopy = referralLink

    }

    private fun onAfterCopied()
    {
        // Registers the same email click handler again after every copy.
        emailButton.model.setOnClickHandler { onEmailClicked() }
    }

    private fun onRewardStatusClicked()
    {
        // Opens the user level screen for the same space id this screen was created with.
        UserLevelFragment.create(spaceId).show()
    }

    // Three cases: a blank link gives network_invite_template whatever forEmail is; a Network
    // fills its template with the link only; any other space passes siloName, name and link. For
    // example, forEmail = true in a non-network space with link L selects
    // ambassador_space_email_invite_template with (siloName, name, L).
    internal fun buildInviteText(forEmail: Boolean): MNString =
        when {
            this.referralLink.isNotBlank() -> {
                if (space is Network) {
                    MNString.fromStringRes(when {
                        forEmail -> R.string.ambassador_email_invite_template
                        else     -> R.string.ambassador_invite_template
                    },
                                           referralLink)
                } else {
                    MNString.fromStringRes(when {
                        forEmail -> R.string.ambassador_space_email_invite_template
                        else     -> R.string.ambassador_space_invite_template
                    },
                                           space.siloName,
                                           space.name,
                                           referralLink)
                }
            }
            else                           ->
                MNString.fromStringRes(R.string.network_invite_template)
        }

    // Resolves the text to a plain string against this fragment and opens the SMS app with it as
    // the message body.
    private fun openMessageInvite(inviteText: MNString)
    {
        val message = inviteText.get(this)
        ExternalServiceHelper.openSmsApp(message)
    }

}
