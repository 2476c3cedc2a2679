/*
 * Forwards a dialog dismissal to one of two handlers, chosen by the case index.
 */
package app.dispatch9

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder

class DismissDispatcher(val `_target`: Any?, val `_caseIndex`: Int) : OnDialogDismissListener {
    /**
     * Index 0 passes the intent to the builder's listener if one is set; any other index runs the
     * target as an MNAction, and a null target is skipped.
     */
    override fun onDismiss(`intent`: Intent) {
        when (`_caseIndex`) {
            0 -> (`_target` as SpaceAboutNavigationBuilder).dismissListener?.accept(intent)
            else -> (`_target` as MNAction?)?.run()
        }
    }
}
