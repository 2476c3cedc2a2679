/*
 * Runs one of several fixed, argument-free actions chosen by the ordinal given at construction, as
 * an MNAction that can also be serialized. Because the ordinal never changes, each instance always
 * runs the same branch. Ordinal 3 starts internal onboarding and ordinal 4 starts purchases. Any
 * value outside 0 to 5, negatives included, shows the notification settings screen.
 */
package app.callbacks.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.presenters.utils.RxUtil

import java.io.Serializable

internal class DispatchAction(val ordinal: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (ordinal) {
            0 -> run {}
            1 -> run {}
            2 -> run {}
            3 -> run {
                // The same navigator instance is used for both calls, so beginStrategy applies to
                // the launch started just before it.
                val navigator = InternalOnboarding.navigator
                navigator.beginLaunch()
                navigator.beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
            }
            4 -> run {
                PaymentController.launchPurchases(RxUtil.emptyAction)
            }
            5 -> run {}
            else -> SettingsNotificationsFragment.create().show()
        }
    }
}
