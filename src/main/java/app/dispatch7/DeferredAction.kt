/*
 * Defers one of three UI steps until run, choosing the step by index and casting two untyped
 * parameters to the types it needs. Depending on the index, it attaches a placeholder lifecycle
 * listener to a container's child fragments, swaps a payment screen's placeholder for its real
 * sections, or advances a screening questionnaire after running a caller action.
 */
package app.dispatch7

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.bottom.containers.PlaceholderLifecycleListener
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.screens.PlaceholderFragment
import java.io.Serializable

class DeferredAction(
    private val actionIndex: Int,
    private val param1: Any?,
    private val param2: Any?
) : MNAction, Serializable {
    override fun runThrows() {
        when (actionIndex) {
            0 -> {
                val fragment = param1 as MainContainerFragment
                val target = param2 as PlaceholderFragment
                // The false flag limits the callbacks to fragments held directly by this child
                // manager, not fragments nested inside them.
                fragment.childFragmentManager.registerFragmentLifecycleCallbacks(
                    PlaceholderLifecycleListener(fragment, target),
                    false
                )
            }
            1 -> {
                val fragment = param1 as ExternalPaymentFragment
                val component = param2 as PlaceholderComponent

                // Sections are built before the placeholder is removed, so the body is not left
                // without content in between.
                fragment.buildPaymentSections()
                fragment.removeBodyComponent(component)
            }
            else -> {
                // The keyboard is hidden and the caller's action runs before the questionnaire
                // moves forward.
                AppUtil.hideKeyboard()
                (param1 as MNAction).run()
                (param2 as ExternalScreeningQuestionsFragmentModel).goForward()
            }
        }
    }
}
