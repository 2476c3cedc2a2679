/*
 * Refreshes an edit component's remaining-character counter from its input limit and current text
 * length. The counter switches to the warning color once ten percent or less of the limit remains.
 */
package app.listeners

import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.ui.views.CustomTextView

class InputLimitTextUpdater(val component: EditComponent) : (CustomTextView) -> Unit {
    override fun invoke(view: CustomTextView) {
        val charsLeft: Int = component.model.inputLimit - component.b.fieldInput.length()
        component.b.fieldInputLimit.text = charsLeft.toString()
        val warningThreshold = 0.1f // warn when 10% or less of the limit is left

        // With a limit of 100 and a length of 95, 5 are left, and 0.05 ≤ 0.1 gives the warning
        // color. At 0 left, the normal color returns.
        val isNearLimit = charsLeft > 0 && (charsLeft.toFloat() / component.model.inputLimit <= warningThreshold)

        component.b.fieldInputLimit.setTextColor(
            if (isNearLimit) component.model.componentStyle.computeInputLimitWarningTextColor(component.model.themeContext).get(view.context)
            else component.model.componentStyle.computeInputLimitTextColor(component.model.themeContext).get(view.context)
        )
    }
}
