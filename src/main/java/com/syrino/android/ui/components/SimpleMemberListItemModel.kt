/*
 * Model for SimpleMemberListItemComponent. It holds the person to show and the avatar tracking
 * mode, which default to an empty PersonThinData and ALL_STATUS.
 */
package com.syrino.android.ui.components

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SimpleMemberListItemModel : BaseComponentModel<SimpleMemberListItemModel>() {
    var memberData = PersonThinData()
    var updateTrackingMode = Avatar.UpdateTrackingMode.ALL_STATUS
}
