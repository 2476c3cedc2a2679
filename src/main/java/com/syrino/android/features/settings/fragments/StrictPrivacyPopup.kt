/*
 * Shows a consent popup in which the user must tick the terms checkbox before Confirm is enabled.
 * Confirm then hands the terms checkbox and both email-consent checkboxes to
 * ExternalOnboarding.acceptStrictPrivacy. The type argument, ONBOARDING or SESSION, is stored by
 * create and read lazily. It decides whether navigation is allowed, whether the title keeps its
 * left item, which network themes the button, and whether a sign-in-with-a-different-account
 * button is added. Whether the user counts as host or moderator changes the email consent texts.
 */
package com.syrino.android.features.settings.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.buildActivityEmailConsentText
import com.syrino.android.extensions.buildCommercialEmailConsentText
import com.syrino.android.extensions.buildStrictTermsText
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber
import java.io.Serializable

@SuppressLint("WrongConstant")
class StrictPrivacyPopup : FullComponentFragment(), DisableSpaceContext
{
    // A missing argument defaults to Type.SESSION.
    internal val type: Int by lazy { getArgumentSafe("type", Type.SESSION) }
    // Navigation starts blocked; onCreateView then sets it from the type.
    init { canNavigate = false }
    // Set while the privacy choices are being committed, so repeated confirms are ignored.
    internal var isBusy = false
    // Built at construction against this fragment, but only configured and attached in
    // onSetupComponents.
    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    companion object
    {
        @JvmStatic
        fun create(type: Int): StrictPrivacyPopup
        {
            // The keyboard is hidden when the popup is created, before it is shown.
            AppUtil.hideKeyboard()

            val popup = StrictPrivacyPopup()
            val arguments = popup.arguments ?: Bundle()
            val values = mutableMapOf<String, Serializable>()
            values["type"] = type
            for ((key, value) in values)
                arguments.putSerializable(key, value)
            popup.arguments = arguments
            return popup
        }
    }

    // Source retention means the type stays a plain Int with no runtime check; any value other
    // than 1 or 2 logs as "Invalid".
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
    {
        companion object
        {
            const val ONBOARDING = 1
            const val SESSION = 2

            fun toDebugString(type: Int): String
            {
                return when (type)
                {
                    ONBOARDING          -> "Onboarding"
                    SESSION             -> "Session"
                    else                -> "Invalid"
                }
            }
        }
    }

    // True in three cases: the prime strategy is CREATE_NETWORK, whatever the type; a session
    // popup whose current user is host or moderator; or an onboarding popup whose invited
    // credentials are host or moderator. The literals 2 and 1 equal SESSION and ONBOARDING.
    // Example: type 1, another strategy and an invited non-moderator gives false.
    val isHostOrModerator: Boolean
        get() = ExternalOnboarding.navigator.currentPrimeStrategyType == ExternalOnboardingStrategy.CREATE_NETWORK ||
                (type == 2 && User.current().isHostOrModerator) ||
                (type == 1 && ExternalOnboarding.userCredentials.isInvitedUserHostOrModerator())

    override fun isPopupNavigation() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        Timber.d("Popup Launched As Type: ${Type.toDebugString(type)}")

        // Only onboarding popups allow navigation; this replaces the false set in init.
        canNavigate = type == 1

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSetupComponents()
    {
        // This network supplies the terms and consent texts; the confirm button's theme comes from
        // a separate lookup further down.
        val network = Network.intermediate(type == Type.SESSION)

        // The intermediate network wins over the current one. Example: a session popup with both
        // present gets 2, and an onboarding popup with only a current network gets 6.
        val style = when {
            Network.hasIntermediate()                                       -> 2
            Network.hasCurrent() && type == Type.SESSION                    -> 1
            else                                                            -> 6
        }

        titleComponent.model
            .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            .toggleBottomDivider(false)

        // Only onboarding popups keep the title's primary left item.
        if (type != Type.ONBOARDING)
            titleComponent.model.removePrimaryLeftItem()

        titleComponent.attachToFragment(this)

        addBodyComponent(DividerComponent.spaceDivider20dp())

        addBodyComponent(TextComponent.create(R.string.tos_agree_to_continue, TextStyle.TEXT_STYLE_2_GREY_1_BOLD))

        addBodyComponent(DividerComponent.spaceDivider20dp())

        // The terms text is set as HTML, with network.isValid passed alongside it.
        val checkTermsComponent: BaseComponent<CheckBoxComponent, CheckBoxModel> = CheckBoxComponent(CheckBoxModel()
            .setSupportHyperlinks(true)
            .setTextAsHtml(network.buildStrictTermsText(), network.isValid)
            .setStyle(0)
            .setColorStyle(style)
            .setTextColorStyle(4))

        addBodyComponent(checkTermsComponent)

        addBodyComponent(DividerComponent.spaceDivider10dp())

        // isHostOrModerator is evaluated once here, so the consent texts do not change while the
        // popup is open.
        val activityEmailCheckComponent = CheckBoxComponent(CheckBoxModel()
            .setSupportHyperlinks(true)
            .setText(network.buildActivityEmailConsentText(isHostOrModerator))
            .setStyle(0)
            .setColorStyle(style)
            .setTextColorStyle(4))

        addBodyComponent(activityEmailCheckComponent)

        addBodyComponent(DividerComponent.spaceDivider10dp())

        val commercialEmailCheckComponent = CheckBoxComponent(CheckBoxModel()
            .setSupportHyperlinks(true)
            .setText(network.buildCommercialEmailConsentText(isHostOrModerator))
            .setStyle(0)
            .setColorStyle(style)
            .setTextColorStyle(4))

        addBodyComponent(commercialEmailCheckComponent)

        addBodyComponent(DividerComponent.spaceDivider40dp())

        val confirmButtonModel: ButtonModel = ButtonModel().apply {
            buttonText = MNString.fromStringRes(R.string.confirm)
            componentStyle = FillButtonStyle()
            // Session popups are themed from the current network and onboarding popups from the
            // intermediate one; the same session flag is passed as the second argument.
            setThemeContext(
                (if (type == Type.SESSION) Network.current() else Network.intermediate()).theme,
                (type == Type.SESSION)
            )
            // Confirm starts disabled and is enabled only by the terms checkbox handler below.
            markEnabled(false)
            setOnClickHandler {
                // The terms box must be ticked for Confirm to be clickable, but either email
                // consent may be ticked or not.
                ExternalOnboarding.acceptStrictPrivacy(
                    this@StrictPrivacyPopup,
                    checkTermsComponent.model.isChecked,
                    activityEmailCheckComponent.model.isChecked,
                    commercialEmailCheckComponent.model.isChecked
                )
            }
        }

        val confirmButton = ButtonComponent(confirmButtonModel)

        addBodyComponent(confirmButton)

        // Confirm is only available once the terms are accepted
        checkTermsComponent.model.setOnClickHandler {
            // The button follows the checked state both ways, so unticking the terms disables
            // Confirm again.
            confirmButton.model.markEnabled(checkTermsComponent.model.isChecked)
        }

        // Only session popups offer signing in with a different account.
        if (type == Type.SESSION)
        {
            val differentAccountButton = LegacyButtonComponent.create(R.string.sign_in_with_a_different_account, 251)
            differentAccountButton.model.setOnClickHandler { ExternalOnboarding.signInWithDifferentAccount(this) }
            addBodyComponent(differentAccountButton)
        }

        // Only the first two body margins are set, to 20dp, as on the other settings screens.
        withBodyMarginsRes(R.dimen.pixel_20dp, R.dimen.pixel_20dp, null, null)
    }

}
