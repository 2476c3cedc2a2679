/*
 * Starts a fixed internal onboarding strategy on the shared navigator each time the dialog it
 * listens to is dismissed, whatever result intent comes with the dismissal.
 */
package com.syrino.android.features.onboarding.internal

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy

class StrategyDismissListener(private val targetStrategy: InternalOnboardingStrategy) :
    OnDialogDismissListener {

    override fun onDismiss(bundleForResult: Intent?) {
        InternalOnboarding.navigator.beginStrategy(targetStrategy)
    }
}
