package ui.listeners

import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.views.CustomTextView

/** Run when a legacy edit field's input limit is shown: writes how many characters are left. */
class InputLimitToggle(val component: LegacyEditComponent) : (CustomTextView) -> Unit {
    override fun invoke(view: CustomTextView) {
        // Goes negative when the text is longer than the limit, and is shown as is.
        val charsLeft: Int = component.model.inputLimit - component.inputEditText.length()
        view.text = charsLeft.toString()
    }
}
