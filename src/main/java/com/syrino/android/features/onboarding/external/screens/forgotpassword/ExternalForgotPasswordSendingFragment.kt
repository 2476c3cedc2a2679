/*
 * Shows the sending step of the forgot-password flow. The body is fixed and centred, and holds a
 * message, a spinner and a hidden "sent" text taken from the view model. Each resume asks
 * NetworkPresenter to send the magic-link email for the stored credentials and the intermediate
 * network id. The fragment passes itself and two callback objects built from itself to handle the
 * outcome.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import app.dispatch11.DeepLinkCallbackConsumer
import app.dispatch7.SwitchDataAction
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.components.TextComponent

@StabilityInferred(parameters = 0)
class ExternalForgotPasswordSendingFragment : BaseExternalOnboardingFragment<ExternalForgotPasswordSendingFragmentModel>()
{
    override fun onSetupViewModel(): ExternalForgotPasswordSendingFragmentModel
    {
        return ExternalForgotPasswordSendingFragmentModel(this)
    }

    /**
     * Scrolling is turned off so the short, centred stack stays in place.
     */
    override fun canBodyScroll(): Boolean
    {
        return false
    }

    override fun onResume()
    {
        // Because the send runs on resume, returning to this screen from the background sends
        // another email.
        super.onResume()

        // The email is sent each time the screen resumes, using the intermediate network id and
        // the stored credentials.
        NetworkPresenter.sendMagicLinkEmail(
            this,
            Network.intermediate().id,
            ExternalOnboarding.userCredentials,
            SwitchDataAction(this, 10),
            DeepLinkCallbackConsumer(this, 7)
        )
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // Centres the body stack vertically, in the order the components are added below: message,
        // spinner, sent text.
        withBodyCenterGravity()

        TextComponent(viewModel.confirmEmailViewModel)
            .apply {
                setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
                withHorizontalMarginsRes(R.dimen.pixel_20dp)
                addBodyComponent(this)
            }

        FancySpinnerComponent(viewModel.spinnerViewModel)
            .apply {
                // The vertical margin on both sides of the spinner keeps it apart from the text
                // above and below.
                withVerticalMarginRes(R.dimen.pixel_80dp)
                addBodyComponent(this)
            }

        // This text starts invisible in its model, so adding it here reserves its place without
        // showing it.
        TextComponent(viewModel.requestSentViewModel)
            .apply {
                setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
                addBodyComponent(this)
            }
    }
}
