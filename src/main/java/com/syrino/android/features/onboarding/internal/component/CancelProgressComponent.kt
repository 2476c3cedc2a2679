/*
 * Renders a row with a label, an action text and a right arrow, colouring them from the model's
 * CancelProgressStyle and the component's theme. All the work is in onRenderLayout, because layout
 * setup and populate are empty.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCancelProgressBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class CancelProgressComponent(val model: CancelProgressModel)
  : BaseComponent<CancelProgressComponent, CancelProgressModel>(model)
{
  private val b by AutoComponentViewBinding(this) { ComponentCancelProgressBinding.bind(rootView) }

  override fun getLayoutResource(): Int {
    return R.layout.component_cancel_progress
  }

  override fun onInitializeLayout(view: View) {
  }

  override fun onPopulateView() {
  }

  override fun onRenderLayout() {
    b.label.setTextColor(model.componentStyle.computeLabelTextColor(themeContext).get(this))

    // Computed once so that the action text and the arrow share one colour.
    val actionColor = model.componentStyle.computeActionColor(themeContext).get(this)
    b.action.setTextColor(actionColor)
    b.rightArrow.setTextColor(actionColor)
  }
}
