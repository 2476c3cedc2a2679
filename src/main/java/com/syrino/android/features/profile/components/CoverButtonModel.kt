/*
 * Model type with no state of its own, beyond what the base model provides.
 */
package com.syrino.android.features.profile.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

class CoverButtonModel : BaseComponentModel<CoverButtonModel>()
{

}
