/*
 * Draws one membership status step from its model: a progress indicator, an error mark over a
 * coloured backing, the title, an optional subtitle and an active-state dot. Every colour comes
 * from the model's style, resolved against the current network's theme on each populate. The
 * binding is created lazily, so the root view is first bound when onPopulateView runs.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.ui.components.todo_base.BaseComponent

class ExternalMembershipStatusStepComponent(model: ExternalMembershipStatusStepModel)
  : BaseComponent<ExternalMembershipStatusStepComponent, ExternalMembershipStatusStepModel>(model) {

  override fun getLayoutResource() = R.layout.component_membership_status_step

  private val binding by lazy { ComponentMembershipStatusStepBinding.bind(rootView) }

  override fun onInitializeLayout(view: View) {}

  override fun onPopulateView() {
    binding.apply {
      // Steps that have started but are not complete show half progress
      status.progress = if (model.state.isComplete() || !model.state.hasStarted) 100 else 50
      status.setIndicatorColor(
        model.componentStyle.computeProgressIndicatorColor(Network.current().theme).get(status)
      )
      // The exclaim mark and its backing share the error condition, with the mark painted in the
      // text colour over a backing painted in the indicator colour.
      exclaim.toggleVisibilityWithAction(model.state.isError()) {
        ColorPainter.paintColor(
          this,
          model.componentStyle.computeProgressTextColor(Network.current().theme),
        )
      }

      exclaimBack.toggleVisibilityWithAction(model.state.isError()) {
        ColorPainter.paintColor(
          this,
          model.componentStyle.computeProgressIndicatorColor(Network.current().theme),
        )
      }

      title.setText(model.title)
      title.setTextAppearance(model.componentStyle.textStyleResId)
      title.setTextColor(model.componentStyle.computeTitleColor(Network.current().theme))

      subtitle.toggleVisibilityWithAction(model.subtitle.isNotBlank()) {
        setText(model.subtitle)
        setTextColor(model.componentStyle.computeSubtitleColor(Network.current().theme))
      }

      dot.toggleVisibilityWithAction(model.state.isActive()) {
        ColorPainter.paintColor(
          this,
          model.componentStyle.computeIndicatorColor(Network.current().theme),
        )
      }
    }
  }

  override fun onRenderLayout() {}

  companion object
}
