/*
 * Supplies the SSO screen's text and button models, along with its screen identity, an empty
 * header, a footer with the next button hidden, and view-screen analytics. The sign-in and sign-up
 * buttons both call openSSOAuthLink, which picks the URL and the button to mark busy from the URL
 * type. It then either hands the URL to the external browser or runs an in-app authorization
 * through AppSession.authorizeSso. A successful authorization goes on to performUserAuthorization,
 * which moves forward, or shows an error and goes back. Each callback passed in returns the button
 * to idle, so the busy state lasts exactly as long as the asynchronous flow.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnDarkOutlineButtonStyle
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

class ExternalSSOAuthFragmentModel(
    handler: SubscriptionHandler
) : BaseExternalOnboardingFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.SSO_AUTH

    override val headerModel: ExternalOnboardingHeaderModel?
        get() = null

    /**
     * The getter runs on each access and hides the next button on whatever the base footer
     * returns; a null footer stays null.
     */
    override val footerModel: ExternalOnboardingFooterModel?
        get() = super.footerModel?.also {
            it.isNextButtonVisible = false
        }

    /**
     * A new event model is built on each read, tagged with the intermediate network.
     */
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel get() {
        return ViewScreenAnalyticsEventModel.createEventModelWithIntermediateNetwork(
            ViewScreenEvent.SSO_AUTH,
            ObjectType.MEMBER_FUNNEL
        )
    }

    val ssoSignInTitleViewModel = TextModel().apply {
        text = MNString.fromStringRes(R.string.sign_in_with_sso_template)
        setStyle(TextStyle.TEXT_STYLE_2_WHITE_BOLD)
    }

    /**
     * Filled primary button whose click starts the sign-in flow and whose tap is reported as a
     * SIGN_IN click.
     */
    val ssoSignInButtonViewModel = createPrimaryActionButtonModel(MNString.fromStringRes(R.string.sign_in)).apply {
        componentStyle = FillButtonStyle()
        setOnClickHandler {
            openSSOAuthLink(SSOUrlType.SIGN_IN)
        }
        clickAnalyticsEventModel = ClickAnalyticsEventModel.createEventModelWithIntermediateNetwork(
            ClickEvent.SIGN_IN,
            ObjectType.MEMBER_FUNNEL
        )
    }

    val ssoNoAccountTextViewModel = TextModel().apply {
        // The intermediate network's ssoName is formatted into the no-account template.
        text = MNString.fromStringRes(
            R.string.no_sso_account_template,
            Network.intermediate().ssoName
        )
        setStyle(TextStyle.TEXT_STYLE_2_WHITE_BOLD)
        // This is evaluated once, when the model is built: a network without a registration URL
        // hides this text.
        toggleGone(!Network.intermediate().hasSSORegistrationUrl())
    }

    val ssoSignUpButtonViewModel = createSecondaryActionButtonModel(MNString.fromStringRes(R.string.sign_up)).apply {
        componentStyle = OnDarkOutlineButtonStyle()
        setOnClickHandler {
            openSSOAuthLink(SSOUrlType.SIGN_UP)
        }
        clickAnalyticsEventModel = ClickAnalyticsEventModel.createEventModelWithIntermediateNetwork(
            ClickEvent.SIGN_UP,
            ObjectType.MEMBER_FUNNEL
        )
        // The same check as the no-account text, so the sign-up text and button are shown or
        // hidden together.
        toggleGone(!Network.intermediate().hasSSORegistrationUrl())
    }

    /**
     * Which SSO page a button opens.
     */
    enum class SSOUrlType { SIGN_IN, SIGN_UP }

    /**
     * Opens the network's SSO sign-in or registration page: inside the app when the network asks
     * for it, so the result signs the user in here, otherwise in the external browser.
     */
    private fun openSSOAuthLink(type: SSOUrlType) {
        val network = Network.intermediate()
        val isSignIn = type == SSOUrlType.SIGN_IN
        // For example, SIGN_UP selects ssoRegistrationUrl and ssoSignUpButtonViewModel, while
        // SIGN_IN selects ssoAuthenticationUrl and the sign-in button.
        val url = if (isSignIn) network.ssoAuthenticationUrl else network.ssoRegistrationUrl
        val button = if (isSignIn) ssoSignInButtonViewModel else ssoSignUpButtonViewModel
        Timber.d(if (isSignIn) "Sign In Button Clicked" else "Sign Up Button Clicked")
        // The external-browser path returns before the button is marked busy, so there is no idle
        // state to restore and no result is handled here.
        if (!network.ssoUseInternalBrowser) {
            AppUtil.launchBrowser(url)
            return
        }
        // The button is marked busy before the asynchronous call, and each callback below sets it
        // back to idle.
        button.markBusy()
        AppSession.authorizeSso(
            ExternalOnboarding.userCredentials,
            MNString.fromStringRes(if (isSignIn) R.string.sign_in else R.string.sign_up),
            url,
            {
                Timber.d("SSO Authenticated!")
                // Once SSO succeeds, the app still has to authorize the user: success moves
                // forward, a failure shows the error and steps back, and the third lambda only
                // clears the busy state.
                performUserAuthorization(false, { result ->
                    button.markIdle()
                    if (result.isSuccess()) {
                        goForward()
                    } else {
                        // When the result carries no original error, a generic CommandError is
                        // shown so the dialog always has something to display.
                        DialogUtil.showError(result.originalError ?: CommandError.genericError())
                        goBack()
                    }
                }, { button.markIdle() })
            },
            { error ->
                button.markIdle()
                // When authorization itself fails, the error is shown and the user stays on this
                // screen to try again.
                DialogUtil.showError(error)
            })
    }
}
