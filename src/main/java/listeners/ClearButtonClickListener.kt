package listeners

import android.view.View
import com.syrino.android.ui.components.LegacyEditComponent

/**
 * The clear button of an edit field: empties the model's text and the field; the field's text
 * watcher then reports the change.
 */
class ClearButtonClickListener(val component: LegacyEditComponent) : View.OnClickListener {
    override fun onClick(view: View?) {
        component.model.clearInputText()
        component.inputEditText.setText("")
    }
}
