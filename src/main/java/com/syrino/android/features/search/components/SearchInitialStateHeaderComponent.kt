/*
 * Renders the header shown in search's initial state: a main text, a description naming the space,
 * an icon and a container background. onRenderLayout applies text appearances and colors computed
 * from the model's style and theme context, while onPopulateView fills in the text; both reach the
 * views through a binding made from rootView.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchInitialStateHeaderBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.features.search.models.SearchInitialStateHeaderModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchInitialStateHeaderComponent(model: SearchInitialStateHeaderModel)
    : BaseComponent<SearchInitialStateHeaderComponent, SearchInitialStateHeaderModel>(model)
{
    override fun getLayoutResource(): Int = R.layout.component_search_initial_state_header

    /**
     * No setup is needed when the layout is initialized, because every view is set in the render
     * and populate steps.
     */
    override fun onInitializeLayout(view: View) {}
    override fun onRenderLayout() {
        val style = model.style
        val theme = model.themeContext

        binding.mainText.setTextAppearance(style.computeHeaderMainTextStyle(theme))
        binding.descriptionText.setTextAppearance(style.computeDescriptionTextStyle(theme))
        // The style yields a color value that becomes an actual color only here, when resolved
        // against viewContext.
        binding.headerContainer.setBackgroundColor(style.computeHeaderContainerColor(theme).get(viewContext))
        ColorPainter.paintColor(binding.icon, style.computeIconColor(theme))
    }

    override fun onPopulateView() {
        binding.mainText.setText(model.text)
        // The description is the string template filled in with the model's space, not a fixed
        // text.
        binding.descriptionText.setText(resolveString(R.string.in_space_name_template, model.space))
    }

    val binding: ComponentSearchInitialStateHeaderBinding by AutoComponentViewBinding(this) {
        ComponentSearchInitialStateHeaderBinding.bind(rootView)
    }
}
