/*
 * Abstract base model for selectable member rows. It holds the person shown, the selection and
 * multi-select flags, and the avatar tracking mode.
 */
package com.syrino.android.ui.components

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo_base.BaseComponentModel

abstract class SelectableMemberModel : BaseComponentModel<SelectableMemberModel>() {

    var memberData: PersonThinData = PersonThinData()
    var isSelected: Boolean = false
    var isMultiSelectEnabled: Boolean = false
    var updateTrackingMode = Avatar.UpdateTrackingMode.ALL_STATUS

    /**
     * Runs the base copy first, then takes the fields below from source. memberData is assigned by
     * reference, so both models then share one PersonThinData object.
     */
    override fun copy(source: SelectableMemberModel) {
        super.copy(source)

        this.memberData = source.memberData
        this.markEnabled(source.isEnabled)
        this.isSelected = source.isSelected
        this.updateTrackingMode = source.updateTrackingMode
    }
}
