/*
 * Holds the state of one switch row. Every field can only be changed through fluent setters that
 * return this, so calls can be chained, as the create factory does.
 */
package com.syrino.android.features.settings.components

import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SettingsSwitchModel: BaseComponentModel<SettingsSwitchModel>() {
  var toggled: Boolean = false
    private set

  var title: MNString = MNString.EMPTY
    private set

  /**
   * This copies title's starting value, which is MNString.EMPTY. Later calls to setTitle do not
   * change it.
   */
  var description: MNString = title
    private set

  var showDivider: Boolean = true
    private set

  fun setToggled(state: Boolean) = apply {
    toggled = state
  }

  fun setTitle(@StringRes stringId: Int) = apply {
    title = MNString.fromStringRes(stringId)
  }

  fun setTitle(text: String) = apply {
    title = MNString.fromString(text)
  }

  fun setDescription(@StringRes stringId: Int) = apply {
    description = MNString.fromStringRes(stringId)
  }

  fun setDescription(text: String) = apply {
    description = MNString.fromString(text)
  }

  fun setShowDivider(showDivider: Boolean) = apply {
    this.showDivider = showDivider
  }

  /**
   * The component uses these two checks to decide whether to show the title and description, and
   * which margins to use.
   */
  fun hasTitle() = title.isNotBlank()

  fun hasDescription() = description.isNotBlank()
}
