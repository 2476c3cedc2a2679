/*
 * Splash body built from the plain splash layout. It sets up a non-clickable loading view showing
 * the logo at the pixel_85dp size with its progress bar hidden. It colours the separate splash
 * spinner with the configured main app colour. Populating only hides the build info, and this
 * component never calls the shared fade.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash.components

import android.graphics.BitmapFactory
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.databinding.SplashFragmentBinding
import com.syrino.android.ui.populators.GeneralViewPopulator
import com.syrino.android.ui.populators.ProgressButtonViewPopulator

class ExternalSplashProComponent(model : ExternalSplashModel) : ExternalSplashBaseComponent<ExternalSplashProComponent>(model)
{
    /**
     * Binds rootView on first use, so it must not be read before the root view exists.
     */
    private val binding : SplashFragmentBinding by lazy {
        SplashFragmentBinding.bind(rootView)
    }

    override fun getLayoutResource() : Int = R.layout.splash_fragment

    override fun onInitializeLayout(view : View)
    {
        val populator = ProgressButtonViewPopulator(binding.loadingLayout.root)
        populator.setClickable(false)
        populator.setCircularImageBitmap(BitmapFactory.decodeResource(viewContext.resources, R.drawable.logo))
        populator.setCircularImageSize(R.dimen.pixel_85dp)
        populator.showProgressBar(false)

        // The spinner is coloured from Config for the current view context, not from the theme.
        GeneralViewPopulator.populateSpinnerColor(
            binding.splashProgressBar,
            Config.appMainColor(viewContext)
        )
    }

    override fun onPopulateView()
    {
        populateDebugInfo(binding.buildInfo)
    }

    override fun onRenderLayout()
    {
        //optional
    }
}
