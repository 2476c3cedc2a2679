/*
 * Builds the SSO sign-in screen, with a title and a sign-in button centred in a body that does not
 * scroll, and a no-account line and a sign-up button in the footer. Each component is bound to a
 * view model exposed by ExternalSSOAuthFragmentModel, which the onboarding strategy creates for
 * the SSO_AUTH screen. create stores the showBackButton flag as a fragment argument, and
 * onSetupViewModel reads it back into the footer. The four lateinit fields are assigned only in
 * the two setup callbacks, so reading them earlier throws UninitializedPropertyAccessException.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.TextComponent

class ExternalSSOAuthFragment : BaseExternalOnboardingFragment<ExternalSSOAuthFragmentModel>() {

    override fun canBodyScroll(): Boolean = false

    lateinit var ssoSignInTitle: TextComponent
    lateinit var ssoSignInButton: ButtonComponent
    lateinit var ssoNoAccountText: TextComponent
    lateinit var ssoSignUpButton: ButtonComponent

    override fun onSetupComponents() {
        super.onSetupComponents()
        withBodyCenterGravity()

        ssoSignInTitle = TextComponent(viewModel.ssoSignInTitleViewModel)
            .withHorizontalMarginsRes(R.dimen.pixel_20dp)
            .withBottomMarginRes(R.dimen.pixel_10dp)
        addBodyComponent(ssoSignInTitle)

        ssoSignInButton = ButtonComponent(viewModel.ssoSignInButtonViewModel)
            .withHorizontalMarginsRes(R.dimen.pixel_20dp)
        addBodyComponent(ssoSignInButton)
    }

    override fun onSetupFooterComponents() {
        super.onSetupFooterComponents()

        ssoNoAccountText = TextComponent(viewModel.ssoNoAccountTextViewModel)
            .withHorizontalMarginsRes(R.dimen.pixel_40dp)
            .withBottomMarginRes(R.dimen.pixel_10dp)
        addFooterComponent(ssoNoAccountText)

        ssoSignUpButton = ButtonComponent(viewModel.ssoSignUpButtonViewModel)
            .withHorizontalMarginsRes(R.dimen.pixel_40dp)
            .withBottomMarginRes(R.dimen.pixel_40dp)
        addFooterComponent(ssoSignUpButton)
    }

    override fun onSetupViewModel(): ExternalSSOAuthFragmentModel {
        // The strategy returns the model for SSO_AUTH, and the cast assumes it is this type; any
        // other type fails here with ClassCastException.
        val model = strategy.createViewModel(this, ExternalOnboardingScreen.SSO_AUTH)
                as ExternalSSOAuthFragmentModel
        // This reads the flag that create attached, falling back to false; with no footer model
        // the flag is simply dropped.
        model.footerModel?.isBackButtonVisible = getArgumentSafe(SHOW_BACK_BUTTON_KEY, false)
        return model
    }

    override fun onStop() {
        super.onStop()
        // Whenever the screen stops, the keyboard is hidden so it does not stay open over the next
        // screen.
        AppUtil.hideKeyboard()
    }

    companion object {
        // Fragment argument telling whether the footer shows a back button
        const val SHOW_BACK_BUTTON_KEY = "show_back_button"

        fun create(showBackButton: Boolean): ExternalSSOAuthFragment = ExternalSSOAuthFragment().also {
            HackUtil.attachFragmentArg(it, SHOW_BACK_BUTTON_KEY, showBackButton)
        }
    }
}
