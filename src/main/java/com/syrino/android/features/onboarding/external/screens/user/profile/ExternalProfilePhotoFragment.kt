/*
 * Lays out a centered, non-scrolling profile-photo screen from ExternalProfilePhotoFragmentModel,
 * with the avatar, welcome name, explanation text and photo button in the body and a signed-in-as
 * component in the footer. Invite-request monitoring starts in every onResume and stops in every
 * onStop, so it runs only while the screen is visible. onStop also disables the main activity's
 * drawer.
 */
package com.syrino.android.features.onboarding.external.screens.user.profile

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.ui.components.TextComponent

class ExternalProfilePhotoFragment: BaseExternalOnboardingFragment<ExternalProfilePhotoFragmentModel>()
{

    override fun canBodyScroll(): Boolean = false

    /**
     * The model is built with this fragment as its constructor argument.
     */
    override fun onSetupViewModel(): ExternalProfilePhotoFragmentModel = ExternalProfilePhotoFragmentModel(this)

    override fun onResume() {
        super.onResume()
        strategy.currentStrategyType
        viewModel.startInviteRequestUpdateMonitoring()
    }

    /**
     * Body components are added in order: avatar, welcome name, explanation, then photo button.
     * Only the avatar and the explanation get a bottom margin.
     */
    override fun onSetupComponents() {
        super.onSetupComponents()

        withBodyCenterGravity()

        StackedAvatarComponent(viewModel.avatarModel).apply {
            setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
            withBottomMarginRes(R.dimen.pixel_16dp)
            addBodyComponent(this)
        }

        TextComponent(viewModel.welcomeNameModel).apply {
            setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
            addBodyComponent(this)
        }

        TextComponent(viewModel.secondaryExplanationModel).apply {
            setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
            withBottomMarginRes(R.dimen.pixel_16dp)
            addBodyComponent(this)
        }

        ButtonComponent(viewModel.addDeleteProfilePhotoButtonModel).apply {
            withHorizontalPaddingRes(R.dimen.pixel_12dp)
            addBodyComponent(this)
        }
    }

    override fun onSetupFooterComponents() {
        super.onSetupFooterComponents()
        // The signed-in-as component is added after the base footer setup, with vertical margins.
        ExternalSignedInAsComponent(viewModel.signedInAsModel).apply {
            withVerticalMarginRes(R.dimen.pixel_15dp)
            addFooterComponent(this)
        }
    }

    override fun onStop() {
        super.onStop()
        MBApplication.getMainActivity().disableDrawer()
        viewModel.stopInviteRequestUpdateMonitoring()
    }
    
}
