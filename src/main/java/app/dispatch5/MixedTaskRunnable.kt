/*
 * Runs one of three tasks chosen by kind against the untyped target. Each branch casts target to
 * its own type, so a target whose runtime type does not match kind throws ClassCastException when
 * run executes. Kind 0 runs a WorkInitializerCriticalSection built on the same target; kind 1
 * drops focus and hides the keyboard; any other kind advances the spinner model's transition.
 */
package app.dispatch5

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.material.internal.ViewUtils
import com.google.android.material.search.SearchView
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentSuccessFragment

/**
 * Runnable that performs one of several tasks on [target], selected by [kind].
 */

class MixedTaskRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as WorkInitializer).d.runCriticalSection(WorkInitializerCriticalSection(target))
            1 -> {
                val et = (target as SearchView).j
                et.clearFocus()
                // Focus is cleared before r requests it; when r is null, no view takes focus and
                // the keyboard is still hidden.
                target.r?.requestFocus()
                ViewUtils.hideKeyboard(et, target.w)
            }
            else -> (((target as InternalPaymentSuccessFragment).spinnerComponent.model) as FancySpinnerModel).transition()
        }
    }
}
