/*
 * Splash body built from the branded mighty layout. It sets up a non-clickable loading view with a
 * theme-chosen progress bar colour. On each populate it runs the shared fade over the loading
 * view, brand tag and brand area, hides the splash background once that fade ends, and hides the
 * build info.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.SplashFragmentBrandedMightyBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.populators.ProgressButtonViewPopulator

class ExternalSplashBrandedMightyComponent(model : ExternalSplashModel) : ExternalSplashBaseComponent<ExternalSplashBrandedMightyComponent>(model)
{
    /**
     * Binds rootView on first use, so it must not be read before the root view exists.
     */
    private val binding : SplashFragmentBrandedMightyBinding by lazy {
        SplashFragmentBrandedMightyBinding.bind(rootView)
    }

    override fun getLayoutResource() : Int = R.layout.splash_fragment_branded_mighty

    override fun onInitializeLayout(view : View)
    {
        val populator = ProgressButtonViewPopulator(binding.loadingLayout.root)
        populator.setClickable(false)
        populator.setProgressBarColorId(ifDarkLight(R.color.white, R.color.semantic_placeholder))
    }

    override fun onPopulateView()
    {
        // splashBackground is not faded; it is the image hidden after the fade ends.
        populateFadeout(binding.splashBackground, binding.loadingLayout.root, binding.brandTag, binding.brandArea)
        populateDebugInfo(binding.buildInfo)
    }

    override fun onRenderLayout()
    {
        //optional
    }
}
