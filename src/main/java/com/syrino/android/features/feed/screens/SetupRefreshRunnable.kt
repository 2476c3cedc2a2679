package com.syrino.android.features.feed.screens

import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

/**
 * Posted after a screen rebuilt its body: once the new components are in place the screen lays
 * its views out again, so the rebuilt body shows at once.
 */
class SetupRefreshRunnable(val fragment: MBFragment, val kind: Int) : Runnable, Serializable {
    override fun run() {
        fragment.view?.requestLayout()
    }
}
