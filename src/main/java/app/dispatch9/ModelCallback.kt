package app.dispatch9

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import java.io.Serializable

/**
 * Kind 7: the sign-up step of an ExternalSignUpFragmentModel has finished (onSignUpButtonPressed's
 * onFinish), so its footer's next button leaves the busy state.
 */
class ModelCallback(val target: Any, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            7 -> (target as ExternalSignUpFragmentModel).footerModel?.markNextButtonIdle()
        }
    }
}
