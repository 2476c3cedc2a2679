/*
 * Splash body built from the branded layout. It sets up a non-clickable loading view that shows
 * the logo at the pixel_85dp size with its progress bar hidden. Populating only hides the build
 * info, and this component never calls the shared fade, so the model's animation state is not
 * advanced here.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash.components

import android.graphics.BitmapFactory
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.SplashFragmentBrandedBinding
import com.syrino.android.ui.populators.ProgressButtonViewPopulator

class ExternalSplashBrandedProComponent(model : ExternalSplashModel) : ExternalSplashBaseComponent<ExternalSplashBrandedProComponent>(model)
{
    /**
     * Binds rootView on first use, so it must not be read before the root view exists.
     */
    private val binding : SplashFragmentBrandedBinding by lazy {
        SplashFragmentBrandedBinding.bind(rootView)
    }

    override fun getLayoutResource() : Int = R.layout.splash_fragment_branded

    override fun onInitializeLayout(view : View)
    {
        val populator = ProgressButtonViewPopulator(binding.loadingLayout.root)
        populator.setClickable(false)
        // The logo bitmap is decoded from resources on each layout initialisation.
        populator.setCircularImageBitmap(BitmapFactory.decodeResource(viewContext.resources, R.drawable.logo))
        populator.setCircularImageSize(R.dimen.pixel_85dp)
        populator.showProgressBar(false)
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
