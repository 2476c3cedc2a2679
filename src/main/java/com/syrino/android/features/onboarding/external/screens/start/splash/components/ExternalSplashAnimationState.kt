/*
 * Splash fade stages, moved through as NONE, BEGIN_FADE, FADING, COMPLETE.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash.components

enum class ExternalSplashAnimationState
{
    NONE,
    BEGIN_FADE,
    FADING,
    COMPLETE
}
