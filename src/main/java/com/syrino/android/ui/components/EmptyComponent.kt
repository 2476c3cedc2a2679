package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A blank view: a list row with nothing to show, or an empty state that only takes clicks. */
class EmptyComponent(model: EmptyModel) : BaseComponent<EmptyComponent, EmptyModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_empty

    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView() {}

    override fun onRenderLayout() {}
}
