/*
 * When run, registers an AppBarOffsetListener from the header on the app bar, creating a new
 * listener instance on every run.
 */
package app.ui.header

import com.google.android.material.appbar.AppBarLayout
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent

class AppBarListenerTask(val appBar: AppBarLayout, val header: DynamicTitleHeaderComponent ) : Runnable {
    override fun run() {
        appBar.addOnOffsetChangedListener(header.AppBarOffsetListener())
    }
}
