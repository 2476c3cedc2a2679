/*
 * Shows a welcome modal to a user who was invited. It contains the referrer's and the user's
 * avatars, a greeting that names the referrer, confetti, and two buttons. onCreate logs a view
 * event. onSetupComponents clears the user's new-user flag and then adds the body components top
 * to bottom: text, avatars, primary button, explore button. The primary button's label and the
 * greeting both depend on whether the user can chat privately with the referrer.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.startRainParty
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.StackedAvatarView
import app.consumers.ClickHandlerConsumer
import app.callbacks8.MultiConsumer
import com.syrino.android.R
import nl.dionsegijn.konfetti.xml.KonfettiView

class WelcomeFragment : FullComponentFragment(), DisableSpaceContext {
    /**
     * Always reports true; any value assigned to it is ignored.
     */
    override var isSkipOnBack: Boolean
        get() = true
        set(value) {}

    /**
     * Read from User.current() on every access, not stored.
     */
    internal val referrer: PersonThinData
        get() = User.current().referredBy

    private val titleComponent : TitleComponent = TitleComponent(TitleModel.createFor(this))
    private val textComponent = TextComponent(TextModel())
    private val stackedAvatarComponent : StackedAvatarComponent = StackedAvatarComponent(StackedAvatarModel())
    /**
     * The label is chosen while the fragment object is being constructed: "say hello" when private
     * chat with the referrer is enabled, otherwise "view profile".
     */
    private val primaryButton = LegacyButtonComponent.create(
            if(User.current().isPrivateChatEnabled(referrer))
                R.string.say_hello
            else
                R.string.view_profile,
            WELCOME_PRIMARY_ACTION
    )
    private val exploreButton = LegacyButtonComponent.create(R.string.let_me_explore_first, WELCOME_EXPLORE)

    override public fun isPopupNavigation() = true

    override public fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sent each time onCreate runs, tagged with the current network's id.
        LegacyAnalytics.sendEvent(
            "viewed invitee welcome modal",
            "view",
            "modal",
            "viewed_invitee_welcome_modal",
            Network.current().id
        )
    }

    override public fun onSetupComponents() {
        // The flag is cleared here, so it is gone once the screen's components are set up.
        User.current().clearIsNewUser()
        withBodyBackgroundColor(MNColor.grey_8.ifDarkLight(MNColor.semantic_placeholder).get(this))

        titleComponent.apply {
            this.model.apply {
                this.setTitle(R.string.welcome_template)
                this.colorStyle = TitleColorStyle.DEFAULT_LIGHT
            }
        }.attachToFragment(this)

        // A confetti view started with startRainParty is layered over the content.
        setCustomForeground(KonfettiView(requireContext()).startRainParty(), -1, -1)

        textComponent.apply {
            this.model.apply {
                // Uses the same private-chat check as the primary button to pick the template; the
                // referrer's full name fills it.
                text = MNString.fromStringRes(
                    if (User.current().isPrivateChatEnabled(referrer))
                        R.string.welcome_text_template
                    else
                        R.string.welcome_text_private_chat_off_template,
                    referrer.fullName
                )
                setStyle(TextStyle.TEXT_STYLE_3_GREY_1_REGULAR)
            }

            withTopMarginRes(R.dimen.pixel_64dp)
            withHorizontalMarginsRes(R.dimen.pixel_36dp)
            setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
        }

        stackedAvatarComponent.apply {
            this.model.apply {
                // The referrer's avatar is added before the user's, and both get a white border.
                this.addAvatar(referrer.avatarUrl, StackedAvatarView.BorderStyle.WHITE)
                this.addAvatar(User.current().avatarUrl, StackedAvatarView.BorderStyle.WHITE)
                this.layout = StackedAvatarView.Layout.CIRCULAR
                this.setSpacing(StackedAvatarView.Spacing.TIGHT)
                this.setSize(StackedAvatarView.Size.HUGE)
                this.setMirrorLayout(true)
            }

            withTopMarginRes(R.dimen.pixel_48dp)
            horizontalAlignment = HorizontalAlignmentStyle.CENTER
        }

        primaryButton.apply {
            // Clicks go to a MultiConsumer bound to this fragment. The button was created with
            // WELCOME_PRIMARY_ACTION.
            model.setOnClickHandler(MultiConsumer(this@WelcomeFragment, 6))
            withTopMarginRes(R.dimen.pixel_48dp)
            withHorizontalMarginsRes(R.dimen.pixel_24dp)
        }

        exploreButton.apply {
            this.model.apply {
                // Styles the button with the current network's theme.
                this.themeContext = Network.current().theme
                // Explore clicks are routed by the WELCOME_EXPLORE code.
                this.setOnClickHandler(ClickHandlerConsumer(WELCOME_EXPLORE))
            }

            withBottomMarginRes(R.dimen.pixel_64dp)
            withTopMarginRes(R.dimen.pixel_16dp)
            withHorizontalMarginsRes(R.dimen.pixel_24dp)
        }

        // The order of these calls sets the order of the components from top to bottom.
        addBodyComponent(textComponent)
        addBodyComponent(stackedAvatarComponent)
        addBodyComponent(primaryButton)
        addBodyComponent(exploreButton)
    }

    companion object {
        /**
         * Action codes given to the two buttons when they are created.
         */
        const val WELCOME_PRIMARY_ACTION = 1001
        const val WELCOME_EXPLORE = 2121

        @JvmStatic
        fun create() = WelcomeFragment()
    }
}
