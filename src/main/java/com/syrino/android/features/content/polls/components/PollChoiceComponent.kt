/*
 * Binds one editable poll choice to its PollChoiceModel. onInitializeLayout attaches a watcher
 * that copies every edit into model.choice.text and then signals the model. It also gives the
 * input's background border a stroke whose color follows focus: a grey chosen by dark or light
 * theme when the input is unfocused, and the current network theme's button color when it is
 * focused. onPopulateView pushes model state back into the input. onRenderLayout does nothing.
 */
package com.syrino.android.features.content.polls.components

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentPollChoiceBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

@StabilityInferred(parameters = 0)
class PollChoiceComponent(model: PollChoiceModel) : BaseComponent<PollChoiceComponent, PollChoiceModel>(model) {
    private val binding: ComponentPollChoiceBinding by AutoComponentViewBinding(this) { ComponentPollChoiceBinding.bind(rootView) }

    override fun getLayoutResource(): Int {
        return R.layout.component_poll_choice
    }

    override fun onInitializeLayout(rootView: View) {
        val choiceInputView = binding.choiceInput

        // The text is stored on the model before signalTextChanged, so the handler already sees
        // the new value when it reads model.choice.text.
        choiceInputView.addAfterTextChangedWatcher { text ->
            model.choice.text = text.toString()
            model.signalTextChanged()
        }

        // Have to grab the gradient drawable object set in the component's View XML to be able to set border colors at runtime.
        (choiceInputView.background as? GradientDrawable)?.setStroke(
            resolveDimen(R.dimen.pixel_2dp),
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_focused),
                    intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused)
                ),
                intArrayOf(
                    ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder).get(rootView),
                    Network.current().theme.buttonColor.get(rootView)
                )
            )
        )
    }

    override fun onRenderLayout() {}

    /**
     * The length limit is read from AppConfig on each populate, not cached, and is applied before
     * the model's text is written into the input.
     */
    override fun onPopulateView() {
        with(binding) {
            choiceInput.apply {
                setMaxLength(AppConfig.getMaximumChoiceTextLength())
                setText(model.choice.text)
            }
        }
    }
}
