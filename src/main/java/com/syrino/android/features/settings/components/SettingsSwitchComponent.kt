/*
 * A settings row that shows a title, an optional description, an optional divider and a switch,
 * with all of its state kept in a SettingsSwitchModel. The create factory builds that model
 * through its chained setters. onPopulateView copies the model into the views. onRenderLayout sets
 * the switch colours and the bottom spacing. A tap flips the model first and then mirrors the new
 * value onto the switch, so the model stays the source of truth.
 */
package com.syrino.android.features.settings.components

import android.content.res.ColorStateList
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsSwitchBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SettingsSwitchComponent(model: SettingsSwitchModel): BaseComponent<SettingsSwitchComponent, SettingsSwitchModel>(model) {
  companion object {
    /**
     * The first entry matches a checked switch and the second an unchecked one, so each colour
     * array below is read in that same order.
     */
    private val stateSets = arrayOf(
        intArrayOf(android.R.attr.state_checked),
        intArrayOf(-android.R.attr.state_checked)
    )

    /**
     * JvmOverloads lets Java callers leave off any trailing arguments that have defaults, the same
     * way Kotlin callers can.
     */
    @JvmOverloads
    @JvmStatic
    fun create(
        title: String,
        description: String = "",
        toggled: Boolean = false,
        showDivider: Boolean = true,
    ): SettingsSwitchComponent {
      return SettingsSwitchComponent(SettingsSwitchModel()
          .setTitle(title)
          .setDescription(description)
          .setToggled(toggled)
          .setShowDivider(showDivider)
      )
    }
  }

  /**
   * All view access in this class goes through this binding of rootView.
   */
  val b by AutoComponentViewBinding(this) { ComponentSettingsSwitchBinding.bind(rootView) }

  override fun getLayoutResource() = R.layout.component_settings_switch

  /**
   * Example: if toggled is false, the model becomes true and then the switch is set checked to
   * match it.
   */
  override fun onClick() {
    model.setToggled(!model.toggled)
    b.switchButton.isChecked = model.toggled
  }

  override fun onInitializeLayout(view: View) {
    attachViewClickListener(b.switchButton)
  }

  override fun onPopulateView() {
    if (model.hasTitle()) {
      // When the title is blank, the view keeps whatever text it already had.
      b.title.setText(model.title)
    }

    // A blank description hides the view, and its text is only set when there is something to
    // show.
    b.description.visible(model.hasDescription())
    if (model.hasDescription()) {
      b.description.setText(model.description)
    }

    b.divider.visible(model.showDivider)
    b.switchButton.isChecked = model.toggled
  }

  override fun onRenderLayout() {
    with (b.switchButton) {
      // Both entries are the same, so the thumb colour does not change with the checked state.
      thumbTintList = ColorStateList(
          stateSets,
          intArrayOf(
              resolveColor(R.color.white.ifDarkLight(R.color.semantic_placeholder)),
              resolveColor(R.color.white.ifDarkLight(R.color.semantic_placeholder))
          )
      )
      // Only the track changes with the state: the color_5 choice when checked and the grey_5
      // choice when unchecked.
      trackTintList = ColorStateList(
          stateSets,
          intArrayOf(
              resolveColor(R.color.color_5.ifDarkLight(R.color.semantic_placeholder)),
              resolveColor(R.color.grey_5.ifDarkLight(R.color.semantic_placeholder))
          )
      )
    }
    // The 16dp bottom gap always sits under the lowest visible element: under the description when
    // there is one, otherwise under the switch row.
    if (model.hasDescription()) {
      b.switchLayout.setMarginsRes(bottom = R.dimen.pixel_0dp)
      b.description.setMarginsRes(bottom = R.dimen.pixel_16dp)
    } else {
      b.switchLayout.setMarginsRes(bottom = R.dimen.pixel_16dp)
      b.description.setMarginsRes(bottom = R.dimen.pixel_0dp)
    }
  }
}
