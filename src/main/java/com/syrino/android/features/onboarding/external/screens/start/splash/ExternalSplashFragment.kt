/*
 * Shows the onboarding splash screen. As its view is created it asks for the notification
 * permission, then builds its model through the strategy for the SPLASH screen. It adds one body
 * component from the splash factory, hides the keyboard and sets the main activity's window
 * background. On each resume without a full-screen container dialog showing, it asks the model to
 * continue boot.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBaseComponent
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

class ExternalSplashFragment : BaseExternalOnboardingFragment<ExternalSplashFragmentModel>()
{
    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View?
    {
        // The callback is empty, so nothing on this screen reacts to how the permission request
        // turns out.
        DevicePermissionHandler.handlePermission(false, { }, DevicePermissionHandler.Permission.NOTIFICATIONS)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // The splash body does not scroll.
    override fun canBodyScroll() : Boolean
    {
        return false
    }

    override fun onResume()
    {
        super.onResume()

        // While a full-screen container dialog is showing, this resume does not continue boot.
        if(!FullScreenContainerDialog.isShowing())
        {
            viewModel.beginTransition()
        }
    }

    override fun onSetupViewModel() : ExternalSplashFragmentModel
    {
        // The cast throws if the strategy returns a model of any other type for SPLASH.
        return strategy.createViewModel(this, ExternalOnboardingScreen.SPLASH) as ExternalSplashFragmentModel
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        // The component gets the fragment model's own splashModel instance, so both share one
        // animation state.
        addBodyComponent(ExternalSplashBaseComponent.create(viewModel.splashModel))

        AppUtil.hideKeyboard()

        MBApplication.getMainActivity().window.setBackgroundDrawableResource(R.drawable.gradient_background_alt)
    }
}
