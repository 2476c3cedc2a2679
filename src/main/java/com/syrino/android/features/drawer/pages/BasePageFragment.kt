package com.syrino.android.features.drawer.pages

import com.syrino.android.features.drawer.DrawerHost
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * A page of the navigation drawer; the drawer host is attached when the page is created.
 */
abstract class BasePageFragment : FullComponentFragment() {
    lateinit var drawerHost: DrawerHost
        private set

    fun attachDrawerHost(host: DrawerHost) {
        drawerHost = host
    }

    /**
     * False when the page cannot show in the current state, so the host switches away from it.
     */
    abstract fun isContextValid(): Boolean
}
