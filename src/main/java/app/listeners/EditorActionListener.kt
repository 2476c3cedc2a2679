/*
 * Forwards the soft keyboard's editor actions from a text field to the edit component's model.
 */
package app.listeners

import android.view.KeyEvent
import android.widget.TextView
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel

class EditorActionListener(@JvmField val component: EditComponent) : TextView.OnEditorActionListener
{
    override fun onEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean
    {
        val model = component.model as EditModel
        // The model is not consulted while its events are suspended, and the action then counts as
        // unhandled.
        return !model.areEventsSuspended() && model.signalEditorAction(actionId, keyEvent)
    }
}
