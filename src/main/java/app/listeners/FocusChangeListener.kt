/*
 * On focus changes of an edit component, opens the keyboard only when focus is gained while the
 * model is enabled and not suspended, but always records the new focus state and re-renders.
 */
package app.listeners

import android.view.View
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.managers.AppUtil

class FocusChangeListener(val editComponent: EditComponent) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        with(editComponent) {
            if (!model.areEventsSuspended() && hasFocus && model.isEnabled) {
                AppUtil.showKeyboard(b.fieldInput)
            }
            model.signalFocusChanged(hasFocus)
            renderAndPopulate()
        }
    }
}
