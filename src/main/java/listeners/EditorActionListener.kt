package listeners

import android.view.KeyEvent
import android.widget.TextView
import com.syrino.android.ui.components.LegacyEditComponent

/**
 * Hands the edit field's IME actions to the component's editor action handler. An IME action
 * without a key event is passed on as an Enter key press; without a handler the action is not
 * consumed.
 */
class EditorActionListener(val component: LegacyEditComponent) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val handler = component.editorActionHandler ?: return false
        return handler.accept(component, actionId, event ?: KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
    }
}
