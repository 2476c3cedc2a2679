/*
 * Shows a plan link attachment through one of two child components, small or default, both built
 * once over the same model.
 */
package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class PlanLinkAttachmentComposite(model: PlanLinkAttachmentModel) : BaseCompositeComponent<PlanLinkAttachmentComposite, PlanLinkAttachmentModel>(model) {

  private val defaultComponent = PlanLinkAttachmentDefaultComponent(model)
  private val smallComponent = PlanLinkAttachmentSmallComponent(model)

  override fun onPopulateView() {
    // Each populate starts empty, so only the component matching isSmall remains.
    clearAllComponents()

    val component = if (model.isSmall) smallComponent else defaultComponent
    addComponent(component)
  }

  override fun onSetupComponents() {}

  override fun onRenderLayout() {}
}
