/*
 * Forwards each click on the attached view to the checkbox model as a tooltip click.
 */
package ui.listeners

import android.view.View

import com.syrino.android.ui.components.CheckBoxComponent

class CheckBoxTooltipClickListener(val checkBox: CheckBoxComponent) : View.OnClickListener {
  override fun onClick(view: View?) {
    checkBox.model.signalTooltipClick()
  }
}
