/*
 * Reacts to a dialog dismissal by using its payload. Id 0 begins the payload as an onboarding
 * strategy, and any other id runs it as an action. The intent is ignored.
 */
package app.onboarding.flow

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import java.io.Serializable

class DismissActionListener(
    val payload: Serializable,
    val actionId: Int
) : OnDialogDismissListener {
    override fun onDismiss(intent: Intent) {
        when (actionId) {
            0 -> ExternalOnboarding.navigator.beginStrategy(payload as ExternalOnboardingStrategy)
            else -> (payload as MNAction).run()
        }
    }
}
