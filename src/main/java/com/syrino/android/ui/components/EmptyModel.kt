package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Model of a component that shows nothing (clicks still reach the click handler). */
class EmptyModel : BaseComponentModel<EmptyModel>()
