/*
 * Inflates component_cover_button with an empty cover button model and no view lookup, population
 * or rendering, so the layout is only shown as is.
 */
package com.syrino.android.features.profile.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

class CoverButtonComponent : BaseComponent<CoverButtonComponent, CoverButtonModel>(CoverButtonModel())
{
    override fun getLayoutResource(): Int
    {
        return R.layout.component_cover_button
    }

    override fun onInitializeLayout(view: View)
    {

    }

    override fun onPopulateView()
    {

    }

    override fun onRenderLayout()
    {

    }
}
