/*
 * Supplies a height and a minimum height for HeightAdjustableModel. They default to wrap content
 * and zero, so the view sizes to its content until they are changed.
 */
package com.syrino.android.ui.components

import com.syrino.android.app.component.HeightAdjustableModel
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ViewComponentModel : BaseComponentModel<ViewComponentModel>(), HeightAdjustableModel
{
    // region Properties
    // ---------------------------------------------------------------------------------------------
    override var height: MNDimen = MNDimen.WRAP_CONTENT
    override var minimumHeight: MNDimen = MNDimen.ZERO
    // endregion
}
