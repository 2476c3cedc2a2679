/*
 * Dispatches a view click by kind, either running an MNAction or passing a LinkComponent's model
 * to that model's right-icon listener.
 */
package app.click

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.LinkComponent

class ActionClickListener(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Kind 0 tolerates a null target, but any other kind casts to a non-null
                // LinkComponent and throws on null.
                val action = target as MNAction?
                action?.run()
            }
            else -> {
                val component = target as LinkComponent
                component.getModel().getRightIconClickListener()?.accept(component.getModel())
            }
        }
    }
}
