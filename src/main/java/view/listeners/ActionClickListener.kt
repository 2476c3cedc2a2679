/*
 * Forwards each click to the wrapped action by calling run(); kind 1 and every other non-zero kind
 * take the same path.
 */
package view.listeners

import android.view.View
import com.syrino.android.app.callbacks.MNAction

class ActionClickListener(
    val kind: Int,
    val action: MNAction?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Only kind 0 tolerates a missing action
        when (kind) {
            0 -> {
                action?.run()
            }
            1 -> {
                action!!.run()
            }
            else -> {
                action!!.run()
            }
        }
    }

}
