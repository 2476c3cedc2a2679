/*
 * Renders one membership status step into the component_membership_status_step layout. Each
 * populate pass reads the title, subtitle and state from the step model. It asks the style that
 * the model picks from the state for every color, using the current Network theme. It then sets
 * the progress ring, the error marks, the texts and the active dot. The view binding is created
 * lazily from the root view and reused afterwards.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.ui.components.todo_base.BaseComponent

class InternalMembershipStatusStepComponent(
    model: InternalMembershipStatusStepModel
) : BaseComponent<InternalMembershipStatusStepComponent, InternalMembershipStatusStepModel>(
    model
) {

    override fun getLayoutResource(): Int {
        return R.layout.component_membership_status_step
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        with(getBinding()) {
            // A complete step and a step that has not started both get 100, and a started but
            // incomplete step gets 50; the style colors are what tell the two full cases apart.
            status.apply {
                // Half-filled while the step is started but not yet complete
                setProgress(if (model.state.isComplete() || !model.state.hasStarted) 100 else 50)
                // The indicator color is resolved against this progress view and passed as a
                // single-element vararg.
                setIndicatorColor(*intArrayOf(
                    model.componentStyle
                        .computeProgressIndicatorColor(Network.current().theme)
                        .get(this)
                ))
            }
            // exclaim and exclaimBack share the isError condition, so they appear and hide
            // together; they are painted with the text color and the indicator color respectively.
            exclaim.toggleVisibilityWithAction(model.state.isError()) {
                paintColor(
                    model.componentStyle
                        .computeProgressTextColor(Network.current().theme)
                )
            }
            exclaimBack.toggleVisibilityWithAction(model.state.isError()) {
                paintColor(
                    model.componentStyle
                        .computeProgressIndicatorColor(Network.current().theme)
                )
            }
            title.apply {
                setText(model.title)
                setTextAppearance(model.componentStyle.textStyleResId)
                setTextColor(model.componentStyle.computeTitleColor(Network.current().theme))
            }
            // The subtitle is hidden when it is blank, so text made only of whitespace counts as
            // empty.
            subtitle.toggleVisibilityWithAction(model.subtitle.isNotBlank()) {
                setText(model.subtitle)
                setTextColor(model.componentStyle.computeSubtitleColor(Network.current().theme))
            }
            // The dot shows only for an active step.
            dot.toggleVisibilityWithAction(model.state.isActive()) {
                paintColor(
                    model.componentStyle
                        .computeIndicatorColor(Network.current().theme)
                )
            }
        }
    }

    private fun getBinding(): ComponentMembershipStatusStepBinding {
        return bindingLazy.value
    }

    /**
     * The binding is created on first use from rootView and the same instance is reused
     * afterwards, so getBinding must not be called before the root view exists.
     */
    private val bindingLazy: Lazy<ComponentMembershipStatusStepBinding> = lazy {
        ComponentMembershipStatusStepBinding.bind(rootView)
    }

    companion object

}
