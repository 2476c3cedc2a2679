/*
 * Splash body built from the mighty layout. It sets up a non-clickable loading view with a
 * theme-chosen progress bar colour. On each populate it fades the loading view and, once the fade
 * ends, hides the splash background. It also hides the build info.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.SplashFragmentMightyBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.populators.ProgressButtonViewPopulator

class ExternalSplashMightyComponent(model : ExternalSplashModel) : ExternalSplashBaseComponent<ExternalSplashMightyComponent>(model)
{
    /**
     * Binds rootView on first use, so it must not be read before the root view exists.
     */
    private val binding : SplashFragmentMightyBinding by lazy {
        SplashFragmentMightyBinding.bind(rootView)
    }

    override fun getLayoutResource() : Int = R.layout.splash_fragment_mighty

    override fun onInitializeLayout(view : View)
    {
        val populator = ProgressButtonViewPopulator(binding.loadingLayout.root)
        populator.setClickable(false)
        populator.setProgressBarColorId(ifDarkLight(R.color.white, R.color.semantic_placeholder))
    }

    override fun onPopulateView()
    {
        // Only the loading view fades; the background is hidden after the fade ends.
        populateFadeout(binding.splashBackground, binding.loadingLayout.root)
        populateDebugInfo(binding.buildInfo)
    }

    override fun onRenderLayout()
    {
        //optional
    }
}
