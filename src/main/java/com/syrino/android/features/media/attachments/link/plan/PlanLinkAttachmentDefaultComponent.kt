/*
 * Shows a plan link attachment at full size. The component inflates its layout, routes taps on the
 * root to the model and hands the whole model to the embedded link view when populated.
 */
package com.syrino.android.features.media.attachments.link.plan

import android.view.View
import androidx.annotation.LayoutRes
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPlanLinkAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class PlanLinkAttachmentDefaultComponent(model: PlanLinkAttachmentModel) : BaseComponent<PlanLinkAttachmentDefaultComponent, PlanLinkAttachmentModel>(model) {

  private val b by AutoComponentViewBinding(this) { ComponentPlanLinkAttachmentBinding.bind(rootView) }

  @LayoutRes
  override fun getLayoutResource() = R.layout.component_plan_link_attachment

  override fun onInitializeLayout(view: View) {
    // The model's handler chooses between its own click handler and opening the plan url.
    b.root.setOnClickListener { model.handleClickListener() }
  }

  override fun onPopulateView() {
    b.embeddedLinkView.setWithPlanLinkAttachment(model)
  }

  override fun onRenderLayout() {}
}
