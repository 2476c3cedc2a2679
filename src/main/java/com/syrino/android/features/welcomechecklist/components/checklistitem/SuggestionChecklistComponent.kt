/*
 * Shows one suggestion row of the welcome checklist. The create factory builds a
 * SuggestionChecklistModel around a SuggestionData and wraps it in the component, whose layout
 * binding is resolved lazily from rootView. The component overrides the ChecklistItemComponent
 * hooks. onInitializeLayout registers the model's click handler, onPopulateView copies the model's
 * image, title, strikethrough and spacing into the views, and onRenderLayout tints the row
 * background. checklistBinding hands the nested checkbox layout to the base class.
 */
package com.syrino.android.features.welcomechecklist.components.checklistitem

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChecklistItemBinding
import com.syrino.android.databinding.ComponentSuggestionChecklistBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.welcomechecklist.models.json.data.SuggestionData
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding

/**
 * The constructor is private, so components come only from create, which sets the model's
 * suggestion before the component is built.
 */
class SuggestionChecklistComponent private constructor(
    model: SuggestionChecklistModel,
) : ChecklistItemComponent<SuggestionChecklistComponent, SuggestionChecklistModel>(model) {
    companion object {
        fun create(suggestion: SuggestionData = SuggestionData()): SuggestionChecklistComponent {
            val model = SuggestionChecklistModel()
            model.suggestion = suggestion
            return SuggestionChecklistComponent(model)
        }
    }

    /**
     * The binding is made from rootView on first access, so it can only be read once the layout
     * from getLayoutResource exists.
     */
    private val binding: ComponentSuggestionChecklistBinding by AutoComponentViewBinding(this) {
        ComponentSuggestionChecklistBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int {
        return R.layout.component_suggestion_checklist
    }

    override val checklistBinding: ComponentChecklistItemBinding
        get() = binding.checkboxLayout

    override fun onInitializeLayout(view: View) {
        super.onInitializeLayout(view)
        val model = getModel()
        model.setOnClickHandler { onSuggestionClicked(model) }
    }

    override fun onPopulateView() {
        super.onPopulateView()
        val model = getModel()
        // The image is shown only when the model has a non-blank avatar URL, and it is configured
        // through the action block.
        binding.spaceImage.toggleVisibilityWithAction(model.hasImageUrl) {
            alpha = model.alphaFactor
            setSize(64)
            setAvatarUrl(model.imageUrl)
        }

        with(binding.suggestionTitle) {
            alpha = model.alphaFactor
            text = model.title
            toggleStrikethrough(model.shouldStrikethrough)
            // The first margin call depends on whether an image is shown, and the second sets the
            // right margin from checkbox visibility. For example, a row with an image and a
            // checkbox gets 8dp from both calls.
            setMarginsRes(if (model.hasImageUrl) R.dimen.pixel_8dp else R.dimen.pixel_16dp)
            setMarginsRes(right = if (model.shouldShowCheckbox) R.dimen.pixel_8dp else R.dimen.pixel_16dp)
        }
    }

    override fun onRenderLayout() {
        // The colour is chosen between white and semantic_placeholder by the current dark or light
        // mode, and it is resolved again on each render.
        binding.root.background.paintColor(resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder)))
    }

    private fun onSuggestionClicked(model: SuggestionChecklistModel) {

    }
}
