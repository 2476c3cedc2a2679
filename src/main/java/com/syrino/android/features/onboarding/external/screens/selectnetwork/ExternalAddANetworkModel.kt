/*
 * Mutable fields that ExternalAddANetworkComponent reads each time it renders.
 */
package com.syrino.android.features.onboarding.external.screens.selectnetwork

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ExternalAddANetworkModel : BaseComponentModel<ExternalAddANetworkModel>() {
    /**
     * Stays 0 until set, and the component passes it straight to setImageResource.
     */
    var imageResId: Int = 0
    var label: MNString = MNString.EMPTY
}
