/*
 * Shows a full-screen popup congratulating the current user that a member they referred has
 * joined. The screen offers a button to greet or view that member and, for users allowed to
 * invite, a referral link to copy. `create` stores the new member's `MemberData` in the fragment
 * arguments, and the lazy `user` property reads it back. `onCreate` logs a view event and starts
 * an asynchronous fetch that writes the referral link into the clipboard field's model.
 * `onSetupComponents` configures every component and builds the body according to
 * `canNetworkInvite` and the ambassador feature flag, and `onDetach` clears the user's ambassador
 * new-level state.
 */
package com.syrino.android.features.invite.screens

import com.syrino.android.app.callbacks.MNAction
import android.os.Bundle
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.startRainParty
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.StackedAvatarView
import nl.dionsegijn.konfetti.xml.KonfettiView
import java.io.Serializable

/**
 * Full screen congratulations message for referring a user.
 * Users who can invite are also shown their referral link to copy, together with their
 * ambassador progress when the ambassador feature is enabled.
 */
class ReferredUserJoinedFragment() : FullComponentFragment(), DisableSpaceContext
{
    companion object
    {
        // Pass the member who just joined; the same member drives the title, message, avatar and
        // action button.
        fun create(newUser: MemberData): ReferredUserJoinedFragment
        {
            val fragment = ReferredUserJoinedFragment()
            // A newly constructed fragment normally has no arguments yet, so this usually starts
            // from an empty `Bundle`.
            val arguments = fragment.arguments ?: Bundle()
            // The value is cast to `Serializable`, so `MemberData` must implement it or this
            // throws `ClassCastException`; the `"user"` key must match the one read back by the
            // `user` property.
            linkedMapOf<String, Any>("user" to newUser).forEach { (key, value) ->
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    //region Components
    private val titleComponent: TitleComponent = TitleComponent(TitleModel
        .createFor(this))

    private val messageComponent: TextComponent = TextComponent(TextModel())

    private val avatarComponent: StackedAvatarComponent = StackedAvatarComponent(StackedAvatarModel())
        
    private val rewardStatusComponent: RewardStatusComponent = RewardStatusComponent(RewardStatusModel())

    private val dividerComponent: DividerComponent = DividerComponent.separator(
        ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder), false)

    private val ambassadorLevelComponent: TextComponent = TextComponent(TextModel())

    private val copyLinkTextComponent: TextComponent = TextComponent(TextModel())

    // Internal rather than private; `onCreate` fills its `textToCopy` before `onSetupComponents`
    // may have run, so the link can arrive in either order.
    internal val clipboardFieldComponent: ClipboardFieldComponent = ClipboardFieldComponent(ClipboardFieldModel())

    // Assigned in `onSetupComponents` because its label depends on `user`; the click handler and
    // `addChild` that use it come later in that same method.
    private lateinit var actionButtonComponent: LegacyButtonComponent
    //endregion

    //region Containers
    private val contentContainer: ContainerComponent = ContainerComponent.create()
    private val rewardContainer: ContainerComponent = ContainerComponent.createWhiteCard()
    private val headerContainer: ContainerComponent = ContainerComponent.createWhiteCard()
    //endregion

    internal val user: MemberData by lazy { getArgumentSafe("user", MemberData()) }

    // Lazy, so the permission is read once on first use and later changes to the current user do
    // not rebuild this screen.
    private val canNetworkInvite: Boolean by lazy { User.current().canNetworkInvite() }
    // Also read once; every layout branch below relies on this single cached value.
    private val isAmbassadorEnabled: Boolean by lazy { Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR) }

    override fun isPopupNavigation(): Boolean = true
    // The getter always returns `true` and the setter discards any value written to it.
    override var isSkipOnBack: Boolean get() = true
        set(value) { }

    // Runs before `onSetupComponents`, so the referral request is already in flight while the
    // layout is built.
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // The event is tagged with the current network id.
        LegacyAnalytics.sendEvent(
            "viewed invite accepted modal",
            "view",
            "modal",
            "viewed_invite_accepted_modal",
            Network.current().id
        )

        // Fill the clipboard field with the user's referral link
        NetworkPresenter.getReferralLink(this, Network.current().id,
            { link -> clipboardFieldComponent.model.apply { textToCopy = link.referralLink }.markDirty() },
            { })
    }

    // Clears the new-level state before `super.onDetach()`, so it is reset however the popup is
    // closed.
    override fun onDetach()
    {
        User.current().clearAmbassadorNewLevelReached()
        super.onDetach()
    }

    // Order matters here: the button must exist before its click handler is set and before it is
    // added to `contentContainer`.
    override fun onSetupComponents()
    {
        // Set background color
        withBodyBackgroundColor(ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder).get(this))
        // Body and footer use the same background so they read as one surface.
        withFooterBackgroundColor(ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder).get(this))

        // Create Action button
        val buttonTextRes: Int = if (User.current().isPrivateChatEnabled(user))
            R.string.say_hello
        else
            R.string.view_profile

        actionButtonComponent = LegacyButtonComponent.create(
            MNString.fromStringRes(buttonTextRes), 1001)

        // Create title component
        titleComponent.model
            .setTitle(MNString
                .fromStringRes(R.string.user_joined_template, user.firstName))
            .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
        titleComponent.attachToFragment(this)

        // Setup background confetti
        val layout = KonfettiView(requireContext())
        layout.startRainParty()
        // The confetti view covers the whole screen as a foreground layer above the components.
        setCustomForeground(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Setup containers
        if (isAmbassadorEnabled)
        {
            // This padding is only applied when the flag is on, because `rewardContainer` is only
            // added to the body in that case.
            rewardContainer.withHorizontalPaddingRes(R.dimen.pixel_24dp)
            rewardContainer.withVerticalPaddingRes(R.dimen.pixel_14dp)
            rewardContainer.withBottomMarginRes(R.dimen.pixel_2dp)
        }
        headerContainer.withHorizontalPaddingRes(R.dimen.pixel_16dp)
        // The header starts lower (19dp instead of 16dp) when the reward card sits above it.
        headerContainer.withTopPaddingRes(if (isAmbassadorEnabled) R.dimen.pixel_19dp else R.dimen.pixel_16dp)
        headerContainer.withBottomPaddingRes(R.dimen.pixel_17dp)
        headerContainer.withBottomMarginRes(R.dimen.pixel_8dp)
        // The style value is 20 with the ambassador flag and 0 without it.
        headerContainer.setStyle(if (isAmbassadorEnabled) 20 else 0)

        contentContainer.withHorizontalPaddingRes(R.dimen.pixel_36dp)
        // The ambassador layout has more cards below, so the top padding shrinks from 90dp to 40dp
        // to make room.
        contentContainer.withTopPaddingRes(if (isAmbassadorEnabled) R.dimen.pixel_40dp else R.dimen.pixel_90dp)
        contentContainer.withBottomPaddingRes(R.dimen.pixel_40dp)

        // Setup message
        messageComponent.model.setText(MNString
            .fromStringRes(R.string.new_referral_joined_message_template,
                user.fullName))
        messageComponent.model
            .setStyle(TextStyle.TEXT_STYLE_3_GREY_1_REGULAR)
        messageComponent.setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)

        // Setup avatar
        avatarComponent.model.run {
            // Adds exactly one avatar, the new member's, drawn at the largest size.
            addAvatar(user.avatarUrl, StackedAvatarView.BorderStyle.NONE)
            setSize(StackedAvatarView.Size.HUGE)
        }
        avatarComponent.setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
        // The vertical margin drops from 48dp to 24dp when the ambassador cards are shown.
        avatarComponent.withVerticalMarginRes(if (isAmbassadorEnabled) R.dimen.pixel_24dp else R.dimen.pixel_48dp)

        // Setup action button
        actionButtonComponent.model.setOnClickHandler { onActionButtonClicked() }

        // Setup copy link text
        copyLinkTextComponent.model.setText(R.string.copy_link_below_invite_more_people)
        copyLinkTextComponent.model.setStyle(TextStyle.TEXT_STYLE_5_GREY_3_BOLD)
        copyLinkTextComponent.setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)

        // setup field component
        clipboardFieldComponent.model.run {
            setThemeContext(Network.current())
            copyButtonText = MNString.fromStringRes(R.string.copy_link)
            successMessage = MNString.fromStringRes(R.string.success_copy_invite_link)
            copyButtonIcon = R.drawable.link_24
            // The after-copy action is empty; the only feedback comes from `successMessage`.
            onAfterCopied = MNAction { }
        }

        // Setup ambassador progress
        if (isAmbassadorEnabled) {
            // The same 250dp value sizes both the divider and the reward status, so they share one
            // width.
            val dimen = MNDimen.fromDimensionRes(R.dimen.pixel_250dp)

            dividerComponent.model.setWidth(dimen)
            rewardStatusComponent.model.size = dimen
            // An empty click handler is set on the reward status.
            rewardStatusComponent.model.setOnClickHandler { }

            val nextAmbassadorLevel = User.current().nextAmbassadorLevel
            // If a next level exists, the plural form is chosen by the unlock count, and that
            // count is also passed as a format argument. For example, a count of 3 with a level
            // name selects the "other" form and fills in the name and 3. If there is no next
            // level, the maximum-level message is shown instead.
            ambassadorLevelComponent.model.setText(
                if (!nextAmbassadorLevel.isEmpty)
                    MNString.fromPluralStringRes(R.plurals.ambassador_current_level_message_template,
                        User.current().nextAmbassadorLevelUnlockCount,
                        nextAmbassadorLevel.name,
                        User.current().nextAmbassadorLevelUnlockCount)
                else
                    MNString.fromStringRes(R.string.ambassador_current_level_max_message)
            )
            ambassadorLevelComponent.model.setStyle(TextStyle.TEXT_STYLE_5_GREY_3_REGULAR)
            ambassadorLevelComponent.setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
            ambassadorLevelComponent.withTopMarginRes(R.dimen.pixel_17dp)
            ambassadorLevelComponent.withHorizontalMarginsRes(R.dimen.pixel_24dp)
        }

        // Construct view hierarchy
        contentContainer.addChild(messageComponent)
        contentContainer.addChild(avatarComponent)
        contentContainer.addChild(actionButtonComponent)
        // `contentContainer` is always added first, so the message, avatar and button appear for
        // every user.
        addBodyComponent(contentContainer)

        // Without invite permission nothing further is added. The link fetched in `onCreate` then
        // still lands in the clipboard model but is never shown.
        if (canNetworkInvite) {
            // With the flag on, the reward card comes before the link. With it off, a short "copy
            // the link" caption comes before it instead.
            if (isAmbassadorEnabled) {
                rewardContainer.addChild(rewardStatusComponent)
                rewardContainer.addChild(dividerComponent)
                rewardContainer.addChild(ambassadorLevelComponent)

                addBodyComponent(rewardContainer)

            } else {
                clipboardFieldComponent.model.run {
                    // The white field background is set only in this branch, and `markDirty` is
                    // called so the change is redrawn.
                    fieldBackgroundColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
                    markDirty()
                }

                addBodyComponent(copyLinkTextComponent)
            }

            // In both branches the clipboard field is placed in `headerContainer`, which is added
            // last, so the link always sits at the bottom.
            headerContainer.addChild(clipboardFieldComponent)
            addBodyComponent(headerContainer)
        }
    }

    // Say hello opens a private chat with the new member; without private chat their profile opens.
    private fun onActionButtonClicked()
    {
        // The check runs again at tap time, using the current user's state at that moment.
        if (User.current().isPrivateChatEnabled(user)) {
            PairConversationDetailFragment.launchForMember(user)
        } else {
            ProfileFragment.createForUser(user.id).show()
        }
    }
}
