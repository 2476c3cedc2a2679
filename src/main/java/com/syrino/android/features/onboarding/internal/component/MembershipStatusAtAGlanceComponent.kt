/*
 * Shows a membership status line next to a chevron icon. The chevron is tinted once in
 * onInitializeLayout, with the colour picked through ifDarkLight between grey_5 and
 * semantic_placeholder. onPopulateView toggles the status label on whether the model's status text
 * is non-blank and sets that text on it. onRenderLayout is empty, so this component applies no
 * further styling after populating.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentMembershipStatusAtAGlanceBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class MembershipStatusAtAGlanceComponent(
  model: MembershipStatusAtAGlanceModel,
) : BaseComponent<MembershipStatusAtAGlanceComponent, MembershipStatusAtAGlanceModel>(model) {
  private val b: ComponentMembershipStatusAtAGlanceBinding by AutoComponentViewBinding(this) {
    ComponentMembershipStatusAtAGlanceBinding.bind(rootView)
  }

  override fun getLayoutResource() = R.layout.component_membership_status_at_a_glance

  override fun onInitializeLayout(view: View) {
    ColorPainter.paint(b.chevron, R.color.grey_5.ifDarkLight(R.color.semantic_placeholder))
  }

  override fun onPopulateView() {
    b.statusLabel.toggleVisibilityWithAction(model.hasStatusText()) {
      b.statusLabel.setText(model.getStatusText())
    }
  }

  override fun onRenderLayout() {}
}
