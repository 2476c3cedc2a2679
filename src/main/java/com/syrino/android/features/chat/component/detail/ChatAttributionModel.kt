/*
 * Holds what ChatAttributionComponent shows: the member, the timestamp text, the avatar tracking
 * mode, two display flags, and a profile-click callback that receives the member id.
 */
package com.syrino.android.features.chat.component.detail

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.empty
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ChatAttributionModel : BaseComponentModel<ChatAttributionModel>(), ChatComponentModel
{
    var member = MemberData()
    var timestamp = String.empty
    var updateTrackingMode = Avatar.UpdateTrackingMode.PRESENCE_ONLY
    var hasShadow = false
    var hasTimestamp = true
    var onUserProfileClickHandler: MNConsumer<Long>? = null

    // Besides the base copy, only member, timestamp and tracking mode are taken from source; the
    // flags and the handler keep their current values.
    override fun copy(source: ChatAttributionModel)
    {
        super.copy(source)

        member = source.member
        timestamp = source.timestamp
        updateTrackingMode = source.updateTrackingMode
    }
}
