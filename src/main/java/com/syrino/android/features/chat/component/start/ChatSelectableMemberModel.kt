/*
 * Builds a chat member entry that can be selected, from a person's data and an avatar tracking
 * mode. The factory fills a fresh model instead of taking constructor arguments. If no mode is
 * given, it uses ALL_STATUS.
 */
package com.syrino.android.features.chat.component.start

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.SelectableMemberModel

class ChatSelectableMemberModel : SelectableMemberModel()
{
    companion object
    {
        @JvmStatic
        fun create(
            member: PersonThinData,
            updateTrackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.ALL_STATUS,
        ): ChatSelectableMemberModel
        {
            val model = ChatSelectableMemberModel()
            with (model)
            {
                memberData = member
                // `this.` is needed because the parameter has the same name as the property;
                // without it, the parameter would be assigned to itself and the model would keep
                // its inherited default.
                this.updateTrackingMode = updateTrackingMode
            }
            return model
        }
    }
}
