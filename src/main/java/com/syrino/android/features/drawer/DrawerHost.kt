package com.syrino.android.features.drawer

import com.syrino.android.features.drawer.constants.DrawerPage

/**
 * The drawer container that its pages talk to: switch page, close the drawer, read its width.
 */
interface DrawerHost {
    val drawerWidth: Int

    fun switchToPage(page: DrawerPage)

    fun closeDrawer()
}
