/*
 * Wraps a composable lambda as a BaseComponent so Compose content can sit where view-based
 * components are expected. The layout comes from compose_view_layout, and the lambda is attached
 * once, when that layout is initialised. The populate and render hooks do nothing because the
 * composable draws itself.
 */
package com.syrino.android.ui.components

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

open class ComposeComponentAdapter(
    private val render: @Composable () -> Unit
) : BaseComponent<ComposeComponentAdapter, ComposeComponentAdapter.Model>(Model()) {

    class Model : BaseComponentModel<Unit>()

    override fun onPopulateView() {
        // No-op
    }

    override fun onRenderLayout() {
        // No-op
    }

    override fun getLayoutResource(): Int = R.layout.compose_view_layout

    override fun onInitializeLayout(view: View) {
        (view as? ComposeView)?.setContent {
            render()
        }
    }
}
