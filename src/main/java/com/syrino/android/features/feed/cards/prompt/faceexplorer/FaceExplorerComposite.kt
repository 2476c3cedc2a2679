/*
 * Wraps a single face-explorer component as a child. Setup creates the child's view and registers
 * it. Populate hands the child this composite's card model.
 */
package com.syrino.android.features.feed.cards.prompt.faceexplorer

import com.syrino.android.features.feed.cards.prompt.BasePromptCardComponent

class FaceExplorerComposite(
  model : FaceExplorerCompositeModel
) : BasePromptCardComponent<
  FaceExplorerComposite,
  FaceExplorerCompositeModel,
  FaceExplorerCard
>(model) {

  private val faceExplorerComponent =  FaceExplorerComponent(FaceExplorerComponentModel())

  override fun onSetupComponents() {
    faceExplorerComponent.apply {
      // Inside apply, this refers to the child component, so the composite's inflater and
      // addComponent need qualified receivers.
      createView(this@FaceExplorerComposite.inflater)
      this@FaceExplorerComposite.addComponent(this)
    }
  }

  override fun onRenderLayout() {
    //No-op
  }

  override fun onPopulateView() {
    faceExplorerComponent.model.cardModel = model.cardModel
  }
}
