/*
 * Shows a list of child components inside one container view. Each populate pass empties the root,
 * then goes through the model's list in order: it creates each child's view, adds it, and has the
 * child render and populate itself.
 */
package com.syrino.android.ui.components.containers

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentFrameBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class FrameComponent(mModel: FrameModel) : BaseComponent<FrameComponent, FrameModel>(mModel)
{
    override fun getLayoutResource(): Int = R.layout.component_frame

    /**
     * Binds again on every access instead of caching the binding.
     */
    val b : ComponentFrameBinding get() = ComponentFrameBinding.bind(rootView)

    override fun onInitializeLayout(view: View)
    {

    }

    override fun onRenderLayout()
    {

    }

    override fun onPopulateView()
    {
        b.root.apply {
            removeAllViews()

            model.components.forEach { component ->
                addView(component.createView(inflater))
                component.renderAndPopulate()
            }
        }
    }
}
