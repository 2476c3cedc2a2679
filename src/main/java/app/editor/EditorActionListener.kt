package app.editor

import android.view.KeyEvent
import android.widget.TextView
import com.syrino.android.features.settings.components.SettingsEditComponent

/**
 * Pressing done in the keyboard saves the setting through the save icon's click handler.
 */
class EditorActionListener(val component: SettingsEditComponent) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // 6 is the IME "done" action
        if (actionId == 6) {
            component.b.iconSave.callOnClick()
            return true
        }
        // Returning false lets other editor actions keep their default handling.
        return false
    }
}
