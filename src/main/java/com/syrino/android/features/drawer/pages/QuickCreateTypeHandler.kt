/*
 * Routes a quick-create choice to the matching drawer-state callback. The callback is read at call
 * time, so reassigning it later takes effect.
 */
package com.syrino.android.features.drawer.pages

import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType

class QuickCreateTypeHandler(private val navigationState: NavigationDrawerState) :
    (QuickCreateItemType) -> Unit {
    override fun invoke(quickCreateItemType: QuickCreateItemType) {
        // Collection goes to the collection handler, and FlexSpace goes to the flex-space handler.
        when (quickCreateItemType) {
            QuickCreateItemType.Collection -> navigationState.quickCreateCollectionClickHandler()
            QuickCreateItemType.FlexSpace -> navigationState.quickCreateFlexSpaceClickHandler()
        }
    }
}
