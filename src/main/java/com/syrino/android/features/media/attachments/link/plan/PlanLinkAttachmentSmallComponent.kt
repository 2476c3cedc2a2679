/*
 * Compact counterpart of the default plan link component, inflating the small layout and filling
 * its embedded small link view from the model.
 */
package com.syrino.android.features.media.attachments.link.plan

import android.view.View
import androidx.annotation.LayoutRes
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPlanLinkSmallAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class PlanLinkAttachmentSmallComponent(model: PlanLinkAttachmentModel) : BaseComponent<PlanLinkAttachmentSmallComponent, PlanLinkAttachmentModel>(model) {

  private val b by AutoComponentViewBinding(this) { ComponentPlanLinkSmallAttachmentBinding.bind(rootView) }

  @LayoutRes
  override fun getLayoutResource() = R.layout.component_plan_link_small_attachment

  override fun onInitializeLayout(view: View) {
    // Taps anywhere on the root go to the model, which signals its own click handler if one is set
    // and otherwise sends the read event and opens the url.
    b.root.setOnClickListener { model.handleClickListener() }
  }

  override fun onPopulateView() {
    b.embeddedLinkSmallView.setWithPlanLinkAttachment(model)
  }

  override fun onRenderLayout() {}
}
