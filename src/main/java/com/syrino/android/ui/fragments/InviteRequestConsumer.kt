/*
 * Reacts to a completed access request. It takes the button out of its busy state, records a
 * pending invite on the space and switches the fragment to its request-access state.
 */
package com.syrino.android.ui.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.SpaceRequestData
import com.syrino.android.ui.components.LegacyButtonModel

import java.io.Serializable

class InviteRequestConsumer(
    val ownableSpace: OwnableSpace,
    val button: LegacyButtonModel,
    val fragment: BaseAboutFragment<*>,
) : MNConsumer<SpaceRequestData>, Serializable {

    override fun acceptThrows(value: SpaceRequestData) {
        button.markIdle()
        (ownableSpace as? FlexSpace)?.also {
            it.setHasPendingInviteRequest(true)
        }
        fragment.showRequestAccessState()
    }
}
