package app.detail.comments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.ui.components.AccordionHostComponent
import com.syrino.android.ui.utils.AnimationHelper
import java.io.Serializable

/**
 * Kind 5: the children of an AccordionHostComponent are loaded (openAccordion); their views are
 * added, then the container expands (animated for OPEN_ONLY and OPEN_CLOSE, as closeAccordion
 * animates for CLOSE_ONLY and OPEN_CLOSE) and [arg], the open step, runs at the end.
 * Kind 1: the sign-up of an ExternalNetworkJoinSignUpFragmentModel succeeded (MultiConsumer2 kind 2);
 * the onboarding goes forward, then [arg], the sign-up's onFinish, runs.
 */
class DeferredActionRunnable(val kind: Int, val target: Any, val arg: Any?) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            5 -> {
                val component = target as AccordionHostComponent<*, *>
                val action = arg as MNAction
                component.populateView()
                val policy = component.animationPolicy
                if (policy == AccordionHostComponent.AnimationPolicy.OPEN_ONLY || policy == AccordionHostComponent.AnimationPolicy.OPEN_CLOSE) {
                    AnimationHelper.expandView(component.childContainer, action)
                } else {
                    MNCallback.safeInvoke(action)
                }
            }
            1 -> {
                // The identify step is shown before the busy state is cleared ([arg]).
                (target as ExternalNetworkJoinSignUpFragmentModel).strategy.goForward()
                (arg as MNAction).run()
            }
        }
    }
}
