/*
 * Forwards each dismissal intent to the wrapped builder's dismissListener, and does nothing when
 * that listener is null.
 */
package app.dispatch9

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder

class `SpaceAboutDismissListener`(`navigationBuilder`: SpaceAboutNavigationBuilder) : OnDialogDismissListener {
    val `builder` = `navigationBuilder`
    override fun onDismiss(`intent`: Intent) {
        builder.dismissListener?.accept(intent)
    }
}
