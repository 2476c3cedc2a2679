/*
 * Drives a settings row that opens an inline text editor. Tapping the row toggles the editor.
 * Typing stores the text in the model as dirty text. A save comes from the keyboard action or the
 * save icon, and the editor collapses and commits only when the model's onEditSave reports true.
 * Cancel collapses and reverts. The flag editorOpen tracks the view, while model.toggled holds the
 * requested state, and onPopulateView reconciles the two.
 */
package com.syrino.android.features.settings.components

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentSettingsEditBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SettingsEditComponent(model: SettingsEditModel) :
    BaseComponent<SettingsEditComponent, SettingsEditModel>(model) {

    /**
     * b binds ComponentSettingsEditBinding to rootView through AutoComponentViewBinding.
     */
    internal val b by AutoComponentViewBinding(this) {
        ComponentSettingsEditBinding.bind(rootView)
    }

    /**
     * This is the view-side open flag. expandEditor and collapseEditor set it together with
     * model.toggled, and onPopulateView compares the two.
     */
    private var editorOpen = false

    // Set while the input text is reset programmatically, so the text watcher ignores it
    internal var suppressTextWatcher = false

    override fun getLayoutResource(): Int {
        return R.layout.component_settings_edit
    }

    override fun onInitializeLayout(view: View) {
        // The root-view click listener is detached before b.root gets the listener below, which
        // toggles the editor.
        detachRootViewClickListener()
        b.root.setOnClickListener {
            if (editorOpen) {
                collapseEditor(false)
            } else {
                expandEditor()
            }
        }
        // Unless suppressed, each edit becomes the model's dirtyText and fires onTextChanged.
        // inputText stays unchanged until a commit.
        b.inputEdit.addAfterTextChangedWatcher { text ->
            if (!suppressTextWatcher) {
                model.signalTextChanged(text.toString())
            }
        }
        // Any editor action, whatever its id, requests a save. Returning true marks the action as
        // consumed.
        b.inputEdit.setOnEditorActionListener { _, _, _ ->
            model.signalEditSave(MNConsumer<Boolean> { saved ->
                if (saved) {
                    collapseEditor(true)
                }
            })
            true
        }
        b.iconSave.setOnClickListener {
            model.signalEditSave(MNConsumer<Boolean> { saved ->
                if (saved) {
                    collapseEditor(true)
                }
            })
        }
        b.iconCancel.setOnClickListener {
            collapseEditor(false)
        }
    }

    override fun onPopulateView() {
        b.title.setText(model.title)
        b.inputEdit.setHint(model.editorHint)

        // Example: if toggled is true and editorOpen is false, the editor expands. If toggled is
        // false and editorOpen is true, it collapses without committing. Matching states change
        // nothing.
        if (model.toggled && !editorOpen) {
            expandEditor()
        } else if (!model.toggled && editorOpen) {
            collapseEditor(false)
        }
    }

    override fun onRenderLayout() {
        ColorPainter.paint(
            b.toggleIcon,
            ifDarkLight(R.color.grey_5, R.color.icon_emphasis)
        )
        // The max length is applied only when editorLimit is positive. With zero or less, no limit
        // is set here.
        if (model.hasEditorLimit) {
            b.inputEdit.setMaxLength(model.editorLimit)
        }
        ColorPainter.paint(b.iconCancel, ifDarkLight(R.color.color_17, R.color.semantic_placeholder))
        ColorPainter.paint(b.iconSave, ifDarkLight(R.color.color_6, R.color.semantic_placeholder))
    }

    /**
     * The spinner takes the place of the cancel, save and toggle icons.
     */
    override fun onShowSpinner(showSpinner: Boolean) {
        b.iconCancel.visible(!showSpinner)
        b.iconSave.visible(!showSpinner)
        b.toggleIcon.visible(!showSpinner)
        b.spinner.visible(showSpinner)
    }

    fun collapseEditor(commit: Boolean) {
        editorOpen = false
        model.toggled = false

        b.editorDivider.visible(false)
        b.editorLayout.visible(false)
        // Example: inputText is "a" and the user types "ab". Commit makes inputText "ab". Cancel
        // sets dirtyText back to "a" and rewrites the field to "a".
        if (commit) {
            model.commitDirtyText()
        } else {
            model.revertDirtyText()
            val inputText = model.inputText
            // The flag wraps setText so the watcher does not pass the reverted text back through
            // signalTextChanged as a new edit.
            suppressTextWatcher = true
            b.inputEdit.setText(inputText, TextView.BufferType.EDITABLE)
            suppressTextWatcher = false
        }
        // Focus is cleared on both commit and cancel.
        b.inputEdit.forceClearFocus(true)
        b.toggleIcon.setImageResource(R.drawable.chevron_forward_16)
    }

    fun expandEditor() {
        editorOpen = true
        model.toggled = true

        b.editorDivider.visible(true)
        b.editorLayout.visible(true)
        val inputText = model.inputText
        // The field is filled from the committed inputText. This setText is not suppressed, so the
        // watcher sets dirtyText to the same text and fires onTextChanged.
        b.inputEdit.setText(inputText, TextView.BufferType.EDITABLE)
        b.inputEdit.forceFocus(true)
        b.toggleIcon.setImageResource(R.drawable.chevron_down_24)
    }
}
