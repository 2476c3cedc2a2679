/*
 * A menu row built on ConstraintLayout: it inflates its item layout into itself and exposes
 * setters for the label and for each side icon's image and visibility. The option menu component
 * configures every row through these setters.
 */
package com.syrino.android.features.content.composer.toolbar

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.databinding.ComponentComposerOptionMenuItemBinding
import com.syrino.android.extensions.visible

class ComposerToolbarOptionMenuItemView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  /**
   * inflate with this as root attaches the layout to the row and returns the row, which bind then
   * reads the child views from.
   */
  private val itemBinding = ComponentComposerOptionMenuItemBinding.bind(inflate(context, R.layout.component_composer_option_menu_item, this))

  fun setItemText(text: String) {
    itemBinding.itemText.text = text
  }

  fun setLeftIconId(@DrawableRes iconResId: Int) {
    itemBinding.leftIcon.setImageResource(iconResId)
  }

  fun setLeftIconVisible(isVisible: Boolean) {
    itemBinding.leftIcon.visible(isVisible)
  }

  fun setRightIconId(@DrawableRes iconResId: Int) {
    itemBinding.rightIcon.setImageResource(iconResId)
  }

  fun setRightIconVisible(isVisible: Boolean) {
    itemBinding.rightIcon.visible(isVisible)
  }
}
