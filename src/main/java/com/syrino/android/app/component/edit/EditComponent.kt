/*
 * Binds an EditModel to an input field with a floating title, a hint, left and right messages, a
 * right icon and an optional input mask. onInitializeLayout wires the listeners; onPopulateView
 * copies the model's content into the views; onRenderLayout applies the model's component style
 * and line mode. Work is routed through model.suspendedActions: pending() only sets a flag, and
 * computeUI, run at the end of onRenderLayout, consumes that flag to render once more.
 */
package com.syrino.android.app.component.edit

import android.text.InputType
import android.view.View

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.databinding.ComponentEditBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.alterPadding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.redmadrobot.inputmask.helper.Mask

class EditComponent(model: EditModel) : BaseComponent<EditComponent, EditModel>(model)
{
    /**
     * Rebuilt from model.inputMask on each enable change and on each render. It is null when the
     * model has no mask or is disabled.
     */
    internal var inputMask: Mask? = null
    override fun getLayoutResource(): Int =
        R.layout.component_edit

    val b by AutoComponentViewBinding(this) { ComponentEditBinding.bind(rootView) }
    /**
     * Set by pending() and cleared by computeUI, so one pending request leads to at most one extra
     * onRenderLayout.
     */
    private var pendingFlag: Boolean = false
    /**
     * Set from the model on populate and from the text watcher while typing.
     */
    private var hasInputText: Boolean = false
    /**
     * True while the text watcher writes the masked text back, so that write is not formatted again,
     * and while a render switches the line mode.
     */
    internal var isFormattingInput: Boolean = false
    /**
     * Whether the floating label is shown, so its fade runs once per change instead of on every key.
     */
    internal var isFloatingLabelShown: Boolean = false

    override fun onEnableChanged(enabled: Boolean)
    {
        // The mask is built only while the field is enabled, so disabling it drops the mask and
        // enabling it builds a new one from the model.
        inputMask = when {
            model.hasInputMask && enabled -> Mask(model.inputMask.get(this))
            else                          -> null
        }
    }

    override fun onFocusRequested()
    {
        b.fieldInput.requestFocus()
        // Opens the keyboard together with focus, so a tap on the title or on the field starts
        // typing at once.
        AppUtil.showKeyboard(b.fieldInput)
    }

    override fun onInitializeLayout(view: View)
    {
        // The root view's click handling is removed, so taps are handled by the title and input
        // listeners set below.
        detachRootViewClickListener()
        // Shared by the title and the input field
        val startEditMode = { onFocusRequested() }
        b.fieldTitleFloat.setOnClickListener { startEditMode() }
        b.fieldInput.setOnClickListener { startEditMode() }
        val focusChangeListener = app.listeners.FocusChangeListener(this)
        // On gaining focus, the cursor moves to the end of the existing text.
        b.fieldInput.setOnFocusChangeListener { v, hasFocus -> focusChangeListener.onFocusChange(v, hasFocus); if (hasFocus) setCursorToEnd() }
        // Keeps the hint in step with the field's actual text; the dispatcher watcher is added
        // after it.
        b.fieldInput.addAfterTextChangedWatcher { text -> afterInputTextChanged(text?.toString().orEmpty()) }
        b.fieldInput.addAfterTextChangedWatcher(app.listeners.CallbackDispatcher(this, 0))
        b.fieldInput.setOnEditorActionListener(app.listeners.EditorActionListener(this))
        // The field does not save or restore its own state, so its text comes from the model
        // through updateContent.
        b.fieldInput.setSaveEnabled(false)

        // Passes pending() to the model; computeUI, passed the same way at the end of
        // onRenderLayout, consumes the flag it sets.
        model.suspendedActions { pending() }

        // The fade-in setup is applied only to styles without fixed fields.
        if (!model.componentStyle.hasFixedFields)
            AnimationHelper.fadeInSetup(b.floatLayout)

        b.fieldIconRight.setOnClickListener { onCustomRightIconClicked() }
        b.fieldRightMessage.setOnClickListener(app.listeners.DispatchingClickListener(this, 0))
    }

    override fun onPopulateView()
    {
        model.suspendedActions { updateContent() }
        b.fieldIconRight.toggleVisibilityWithAction(model.hasRightIconBehavior, {
            model.rightIconBehavior.iconResId?.let(b.fieldIconRight::setImageResource)
        })

        // With fixed fields, the floating title shows only when there is a title. Otherwise a hint
        // alone also shows it, and the label then carries the hint text.
        if (model.componentStyle.hasFixedFields)
            b.fieldTitleFloat.visible(model.hasTitleText)
        else
            b.fieldTitleFloat.visible(model.hasTitleText || model.hasHintText)

        b.fieldHint.visible(model.hasHintText)
        b.fieldTitleFloat.text = if (model.hasTitleText) model.titleText.get(this) else ""

        // When there is no title, the floating label repeats the hint. Example: an empty title and
        // the hint "Email" put "Email" in both fieldHint and fieldTitleFloat.
        if (model.hasHintText)
        {
            b.fieldHint.text = model.hintText.get(this)
            if (!model.hasTitleText) b.fieldTitleFloat.text = model.hintText.get(this)
        } else {
            // The EditText's built-in hint is cleared; fieldHint is the view that shows hint text.
            b.fieldInput.hint = ""
        }

        updateLeftMessage()

        // The right message is visible when it has text. Otherwise it is gone if the style removes
        // it, or else invisible so it still takes up its space. updateLeftMessage follows the same
        // rule.
        if (model.hasRightMessageText)
        {
            b.fieldRightMessage.setText(model.rightMessageText)
            b.fieldRightMessage.visible()
        } else if (model.componentStyle.removeRightMessage)
        {
            b.fieldRightMessage.gone()
        } else
        {
            b.fieldRightMessage.invisible()
        }

        // fieldHint acts as a placeholder and is hidden while the model has text;
        // afterInputTextChanged keeps this up to date while the user types.
        if (model.hasInputText)
        {
            hasInputText = true
            b.fieldHint.invisible()
        } else
        {
            hasInputText = false
            b.fieldHint.visible()
        }
    }

    /**
     * Only LEFT_MESSAGE is handled here: it updates the message and renders the style again. Any
     * other property name goes to the base class.
     */
    override fun onPropertyChanged(property: String) = when (property)
    {
        "LEFT_MESSAGE" ->
        {
            updateLeftMessage()
            onRenderLayout()
        }

        else -> super.onPropertyChanged(property)
    }

    /**
     * Applies the style to every subview on each call. setTextAppearance comes before setTextColor
     * each time because an appearance can carry its own color, which would otherwise replace the
     * computed one.
     */
    override fun onRenderLayout()
    {
        b.fieldInput.setTextAppearance(model.componentStyle.inputTextStyleResId)
        b.fieldInput.setTextColor(model.componentStyle.computeInputTextColor(model.themeContext))
        b.fieldInput.minLines = model.componentStyle.minLines
        b.fieldInput.setBackgroundResource(model.componentStyle.inputBackgroundResId)
        ColorPainter.paintBackground(b.fieldInput, model.componentStyle.computeInputBackgroundColor(model.themeContext))
        ColorPainter.paintBackgroundStroke(b.fieldInput, model.componentStyle.computeInputStroke(model.themeContext))
        // The minimum-height resource is turned into pixels using the input's own context.
        b.fieldInput.minimumHeight = MNDimen.fromDimensionRes(model.componentStyle.inputMinHeightResId).get(b.fieldInput.context)
        b.fieldInput.alterPadding(model.componentStyle.inputPadding)
        b.fieldHint.setTextAppearance(model.componentStyle.hintTextStyleResId)
        b.fieldHint.setTextColor(model.componentStyle.computeHintTextColor(model.themeContext))
        b.fieldHint.isAllCaps = model.componentStyle.hintIsAllCaps
        b.fieldHint.alterPadding(model.componentStyle.hintPadding)

        b.fieldTitleFloat.setTextAppearance(model.componentStyle.floatTextStyleResId)
        b.fieldTitleFloat.setTextColor(model.componentStyle.computeFloatTextColor(model.themeContext))
        b.fieldTitleFloat.isAllCaps = model.componentStyle.floatTextIsAllCaps

        b.fieldInputLimit.setTextAppearance(model.componentStyle.inputLimitTextStyleResId)
        b.fieldInputLimit.setTextColor(model.componentStyle.computeInputLimitTextColor(model.themeContext))

        b.fieldIconRight.run {
            setMarginsRes(
                model.componentStyle.rightIconMargins.left,
                model.componentStyle.rightIconMargins.top,
                model.componentStyle.rightIconMargins.right,
                model.componentStyle.rightIconMargins.bottom
            )
            ColorPainter.paintColor(this, model.componentStyle.computeRightIconColor(model.themeContext))
            // Raises the icon above its siblings in the parent's drawing order.
            bringToFront()
        }

        b.floatLayout.setMarginsRes(
            model.componentStyle.floatLayoutMargins.left,
            model.componentStyle.floatLayoutMargins.top,
            model.componentStyle.floatLayoutMargins.right,
            model.componentStyle.floatLayoutMargins.bottom
        )

        b.fieldLeftMessage.run {
            setTextAppearance(model.componentStyle.leftMessageTextStyleResId)
            setTextColor(model.componentStyle.computeLeftMessageTextColor(model.themeContext))
        }

        b.fieldRightMessage.run {
            setTextAppearance(model.componentStyle.rightMessageTextStyleResId)
            setTextColor(model.componentStyle.computeRightMessageTextColor(model.themeContext))
        }

        // Checks the multi-line bit of the input type; single and multi-line setup only runs when
        // maxLines differs, so repeat renders keep the current state. The switch sets the field's
        // own text again, so the text watcher skips it and the model keeps its text.
        isFormattingInput = true
        if ((model.inputStyle.style and InputType.TYPE_TEXT_FLAG_MULTI_LINE) == InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        {
            if (b.fieldInput.maxLines != Int.MAX_VALUE)
            {
                b.fieldInput.isSingleLine = false
                b.fieldInput.maxLines = Int.MAX_VALUE
            }
        } else
        {
            if (b.fieldInput.maxLines != 1)
            {
                b.fieldInput.isSingleLine = true
                b.fieldInput.maxLines = 1
            }
        }
        // Cleared right after the mode switch, so later writes by the text watcher are formatted
        // as usual.
        isFormattingInput = false

        // Uses the same rule as onEnableChanged, based on the model's current enabled state.
        inputMask = when {
            model.hasInputMask && model.isEnabled -> Mask(model.inputMask.get(this))
            else                                  -> null
        }

        // computeUI clears pendingFlag before it calls onRenderLayout, so the nested call here
        // finds the flag false and the extra render happens only once.
        model.suspendedActions { computeUI() }
    }

    private fun updateLeftMessage()
    {
        when {
            model.hasLeftMessageText -> {
                b.fieldLeftMessage.setText(model.leftMessageText)
                b.fieldLeftMessage.visible()
            }

            model.componentStyle.removeLeftMessage -> b.fieldLeftMessage.gone()
            else                                   -> b.fieldLeftMessage.invisible()
        }
    }

    /**
     * Runs on every change to the field, including setText and clear from updateContent, so the
     * hint follows what the field actually holds.
     */
    private fun afterInputTextChanged(text: String)
    {
        hasInputText = text.isNotEmpty()
        if (hasInputText) b.fieldHint.invisible() else b.fieldHint.visible()
    }

    private fun onCustomRightIconClicked()
    {
        // Clicks act only for CLEAR_INPUT; no other behavior does anything in this method.
        // Clearing the text fires the text watchers.
        if (model.rightIconBehavior == EditComponentRightIconBehavior.CLEAR_INPUT)
            b.fieldInput.text?.clear()
    }

    private fun pending()
    {
        pendingFlag = true
    }

    private fun computeUI()
    {
        if (pendingFlag)
        {
            pendingFlag = false
            onRenderLayout()
        }
    }

    private fun updateContent()
    {
        setCursorToEnd()

        when
        {
            // On each populate, the model's text replaces what the field holds, and this write
            // also goes through the text watchers.
            model.hasInputText -> b.fieldInput.setText(model.inputText)
            else               -> b.fieldInput.text?.clear()
        }

        // Rebuilds the mask after the text has been written.
        onEnableChanged(model.isEnabled)
    }

    fun setCursorToEnd()
    {
        // When the field's text is null, the cursor goes to position 0.
        b.fieldInput.setSelection(b.fieldInput.text?.length ?: 0)
    }
}
