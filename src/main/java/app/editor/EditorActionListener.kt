/*
 * Makes the keyboard's Done action trigger the settings edit component's save icon, as if it were
 * tapped.
 */
package app.editor

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.syrino.android.features.settings.components.SettingsEditComponent

class EditorActionListener(val component: SettingsEditComponent) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Returning true consumes Done; other actions return false so default handling goes on.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            component.b.iconSave.callOnClick()
            return true
        }
        return false
    }
}
