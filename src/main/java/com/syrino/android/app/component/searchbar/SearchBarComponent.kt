/*
 * Wraps a search text field with a back arrow and a clear icon, and reports edits and clicks to a
 * SearchBarModel, which keeps the current term and the listeners. Typing reaches the model through
 * a debounced listener that a one-shot TextWatcher installs on the first edit. refreshSearchState
 * pushes the field text into the model and then updates both icons. onRenderLayout paints every
 * view from the model's style. Visibility changes hide the keyboard or give the field focus.
 */
package com.syrino.android.app.component.searchbar

import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.databinding.ComponentSearchBarBinding
import com.syrino.android.extensions.paintColor
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper

class SearchBarComponent(model: SearchBarModel)
    : BaseComponent<SearchBarComponent, SearchBarModel>(model)
{
    //region Private Properties
    internal val binding by AutoComponentViewBinding(this) { ComponentSearchBarBinding.bind(rootView) }
    //endregion

    //region Public Properties
    var hasRestoredSearch = false
    //endregion

    //region Helpers
    private fun shouldShowBackArrow() =
        model.showBackArrow && (model.showBackArrowWhileEmpty
                || binding.fieldInput.isNotBlank() || binding.fieldInput.hasFocus())

    /**
     * Acts only while the field has focus. Focus is cleared before the refresh so that
     * shouldShowBackArrow no longer counts focus. The model term is emptied before the new-term
     * signal, and the back-arrow listener runs last.
     */
    fun clearIfFocused() {
        if(binding.fieldInput.hasFocus()){
            binding.fieldInput.forceClearFocus(true)
            hasRestoredSearch = true
            binding.fieldInput.clear()
            model.searchTerm = ""
            refreshSearchState()
            model.signalBackArrowClick()
        }
    }

    /**
     * The model stores the term before the icons update, and its new-term listener runs inside
     * signalNewSearchTerm.
     */
    fun refreshSearchState(){
        model.signalNewSearchTerm(binding.fieldInput.text.toString())
        refreshClearIcon()
        refreshBackArrow()
    }

    private fun refreshClearIcon() {
        binding.iconClear.visibility = if (binding.fieldInput.isNotBlank()) View.VISIBLE else View.GONE
    }

    private fun refreshBackArrow() {
        binding.iconBackArrow.visibility = if (shouldShowBackArrow()) View.VISIBLE else View.GONE
    }
    //endregion

    // region Overrides
    override fun getLayoutResource(): Int = R.layout.component_search_bar

    override fun onInitializeLayout(view: View) {
        binding.iconBackArrow.apply {
            setOnClickListener {
                clearIfFocused()
            }
            visibility = if (shouldShowBackArrow()) View.VISIBLE else View.GONE
        }

        binding.iconClear.setOnClickListener {
            refreshClearIcon()
            binding.fieldInput.clear()
            model.signalClearFieldClick()
        }

        // Installs the debounced search listener on the first edit, then detaches itself
        binding.fieldInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                ViewHelper.setDebouncedTextChangeListener({
                    if (model.searchTerm != binding.fieldInput.text.toString()) {
                        refreshSearchState()
                    }
                }, 500L, binding.fieldInput, this@SearchBarComponent)
                binding.fieldInput.removeTextChangedListener(this)
            }
        })
    }

    override fun onPopulateView() {
        // A saved non-blank term is written back into the field and focused, and the model is
        // signalled once. setText also fires the watcher above, which installs the debounced
        // listener.
        if(model.searchTerm.isNotBlank()) {
            binding.fieldInput.setText(model.searchTerm)
            binding.fieldInput.forceFocus(true)
            hasRestoredSearch = true

            refreshSearchState()
        }

        binding.fieldInput.hint = model.searchHint.get(this)
    }

    override fun onRenderLayout() {
        refreshBackArrow()

        val style = model.style
        val themeContext = model.themeContext

        // Background tints take a resolved colour from get(viewContext), while the text and icon
        // colours are passed as MNColor.
        binding.searchContainer.backgroundTintList =
            ColorStateList.valueOf(style.computeTextFieldBackgroundColor(themeContext).get(viewContext))
        binding.fieldInput.setTextColor(style.computeTextColor(themeContext))
        binding.iconClear.paintColor(style.computeTextColor(themeContext))
        binding.searchIcon.paintColor(style.computeSearchIconColor(themeContext))
        binding.root.backgroundTintList =
            ColorStateList.valueOf(style.computeBackgroundColor(themeContext).get(viewContext))
    }

    override fun onVisibilityGone() {
        super.onVisibilityGone()

        AppUtil.hideKeyboard(binding.fieldInput)
    }

    override fun onVisibilityShown() {
        super.onVisibilityShown()

        if (model.showWithFocus) {
            binding.fieldInput.forceFocus(true)
        }
    }
    //endregion
}
