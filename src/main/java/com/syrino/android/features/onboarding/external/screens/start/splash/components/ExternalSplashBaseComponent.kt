/*
 * Base for splash body components, with shared helpers for the build-info view and a one-time
 * fade-out, plus a factory. The fade reads and advances the shared model's animation state, so it
 * runs only from BEGIN_FADE.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash.components

import android.view.View
import android.widget.ImageView
import com.syrino.android.extensions.gone
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.views.CustomTextView

abstract class ExternalSplashBaseComponent<S : BaseComponent<S, ExternalSplashModel>>(model : ExternalSplashModel)
    : BaseComponent<S, ExternalSplashModel>(model)
{
    fun populateDebugInfo(view : CustomTextView)
    {
        // The build-info view is hidden, not filled with debugBuildInfo.
        view.gone()
    }

    fun populateFadeout(
        targetImage : ImageView?,
        vararg targetViews : View
    )
    {
        // Running the fade sets the state to FADING, so a later populate call in FADING or
        // COMPLETE returns here and the fade never restarts.
        if(model.animationState != ExternalSplashAnimationState.BEGIN_FADE) return

        model.markFadeStarted()
        AnimationHelper.fadeOut(
            300L,
            null,
            {
                targetImage?.gone()
                model.markFadeEnded()
            },
            null,
            *targetViews
        )
    }

    companion object
    {
        // Returns the branded pro component whatever the model holds.
        fun create(model : ExternalSplashModel) : ExternalSplashBaseComponent<*> =
            ExternalSplashBrandedProComponent(model)
    }
}
