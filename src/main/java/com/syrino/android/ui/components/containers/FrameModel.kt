/*
 * Holds the ordered child components that FrameComponent adds on each populate pass.
 */
package com.syrino.android.ui.components.containers

import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class FrameModel : BaseComponentModel<FrameModel>()
{
    val components = mutableListOf<BaseComponent<*,*>>()
}
