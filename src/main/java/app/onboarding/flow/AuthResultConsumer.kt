/*
 * Handles the result of a user authorization. A failure goes straight to onComplete. A success
 * either goes straight to onComplete or first passes through membership validation.
 */
package app.onboarding.flow

import app.actions3.MultiConsumer2
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import java.io.Serializable
import timber.log.Timber

class AuthResultConsumer(
    val skipValidation: Boolean,
    val model: BaseExternalOnboardingFragmentModel,
    val onComplete: MNConsumer<AppSessionResult>,
    val onRerouted: MNAction
) : MNConsumer<AppSessionResult>, Serializable {
    override fun acceptThrows(result: AppSessionResult) {
        if (result.isSuccess) {
            Timber.d("User Authorization Success. Checking Membership Status...")
            // Validation is skipped only when the caller asked to skip it and the current
            // membership status has no critical problem. A critical problem forces validation even
            // when skipValidation is true.
            if (!AppSession.membershipStatus.hasCriticalProblem && skipValidation) {
                Timber.d("Membership Validation skipped")
                onComplete.accept(result)
            } else {
                // Validation runs on the model's handler, and its outcome goes to a consumer that
                // bundles onRerouted, onComplete and the original result.
                App.beginMembershipValidation(
                    model.handler,
                    MultiConsumer2(onRerouted, onComplete as MNConsumer<Any?>, result)
                )
            }
        } else {
            Timber.d("User Authorization Failure. Bubbling Error Result...")
            onComplete.accept(result)
        }
    }
}
