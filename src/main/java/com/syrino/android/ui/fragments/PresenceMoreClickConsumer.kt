/*
 * Forwards a presence bar's more-click to the given action unless suppressed is true. The clicked
 * component itself is not used.
 */
package com.syrino.android.ui.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent

import java.io.Serializable

class PresenceMoreClickConsumer(
    val suppressed: Boolean,
    val onMoreClicked: MNAction
) : MNConsumer<LegacyPresenceBarComponent>, Serializable {

    override fun acceptThrows(component: LegacyPresenceBarComponent) {
        // MembersListConsumer passes its limited flag here.
        if (suppressed) return
        onMoreClicked.run()
    }
}
