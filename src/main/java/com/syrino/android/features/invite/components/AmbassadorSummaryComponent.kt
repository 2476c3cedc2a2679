/*
 * Renders the ambassador summary card. The binding is created from the root view on first use, and
 * only onRenderLayout does work: it writes the model's three values into text views, because the
 * init and populate hooks are empty.
 */
package com.syrino.android.features.invite.components

import android.view.View

import com.syrino.android.R
import com.syrino.android.databinding.ComponentAmbassadorSummaryBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class AmbassadorSummaryComponent(model: AmbassadorSummaryModel)
  : BaseComponent<AmbassadorSummaryComponent, AmbassadorSummaryModel>(model) {

  private val binding by AutoComponentViewBinding(this) { ComponentAmbassadorSummaryBinding.bind(rootView) }

  override fun getLayoutResource(): Int = R.layout.component_ambassador_summary

  override fun onInitializeLayout(view: View) {}

  override fun onPopulateView() {}

  override fun onRenderLayout() {
    // Model getters read the current user on every access, so each render shows fresh values; the
    // numbers become text through string templates.
    binding.membersJoinedCount.text = "${model.referralCount}"
    binding.membersToNextLevelText.text = "${model.referralsToNextLevel}"
    binding.nextLevelName.text = model.nextLevelName
  }
}
