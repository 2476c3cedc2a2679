package app.detail.comments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.ui.components.AccordionHostComponent
import com.syrino.android.ui.utils.AnimationHelper
import java.io.Serializable

/**
 * Kind 5: the children of an AccordionHostComponent are loaded (openAccordion); their views are
 * added, then the container expands (animated for OPEN_ONLY and OPEN_CLOSE, as closeAccordion
 * animates for CLOSE_ONLY and OPEN_CLOSE) and [arg], the open step, runs at the end.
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
        }
    }
}
