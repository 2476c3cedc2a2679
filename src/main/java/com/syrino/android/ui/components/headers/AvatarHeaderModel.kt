/*
 * Holds the plain state that AvatarHeaderComponent reads when populating its views: avatar source,
 * title, optional icon, coachmark flag and avatar update mode.
 */
package com.syrino.android.ui.components.headers

import androidx.annotation.DrawableRes
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class AvatarHeaderModel : BaseComponentModel<AvatarHeaderModel>() {

    @DrawableRes
    var iconImage: Int? = null

    var avatarUrl: String = ""
    var person: PersonThinData? = null

    var showCoachmark: Boolean = false

    /**
     * Whitespace-only URLs count as absent, the same check hasTitle uses for title.
     */
    val hasAvatarUrl: Boolean
        get() = !avatarUrl.isBlank()

    var title: String = ""

    var updateTrackingMode : Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.NONE

    val hasTitle: Boolean
        get() = !title.isBlank()
}
