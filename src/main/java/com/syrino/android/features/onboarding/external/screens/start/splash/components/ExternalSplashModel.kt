/*
 * State shared between the splash fragment model and its body component: the fade stage and a
 * build-info string. Only its three methods change the stage.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash.components

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ExternalSplashModel : BaseComponentModel<ExternalSplashModel>()
{
    var animationState : ExternalSplashAnimationState = ExternalSplashAnimationState.NONE
        private set

    /**
     * Built once, when the model is constructed.
     */
    val debugBuildInfo : MNString = MNString.fromStringRes(
        R.string.debug_build_info,
        AppUtil.getAppName(),
        AppUtil.getFullVersionInfo()
    )

    /**
     * With markDirty false, the stage becomes BEGIN_FADE but markDirty is not called.
     */
    fun beginFade(markDirty : Boolean = true)
    {
        animationState = ExternalSplashAnimationState.BEGIN_FADE

        if(markDirty)
        {
            this.markDirty()
        }
    }

    fun markFadeStarted()
    {
        animationState = ExternalSplashAnimationState.FADING
    }

    fun markFadeEnded()
    {
        animationState = ExternalSplashAnimationState.COMPLETE
    }
}
