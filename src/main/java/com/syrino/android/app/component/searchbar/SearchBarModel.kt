/*
 * Holds the search bar's state, flags, hint, style and three optional listeners. The component
 * reads the flags and writes the term, and it calls the signal methods to run the listeners. The
 * hint setters return the model so calls can be chained.
 */
package com.syrino.android.app.component.searchbar

import androidx.annotation.StringRes

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.searchbar.style.DarkSearchBarStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SearchBarModel : BaseComponentModel<SearchBarModel>() {

    //region Public Properties
    var onNewSearchTermListener: MNAction? = null
    var onBackArrowClickListener: MNAction? = null
    var onClearFieldClickListener: MNAction? = null
    var showBackArrow: Boolean = false
    var showBackArrowWhileEmpty: Boolean = false
    var showWithFocus: Boolean = false
    var searchHint: MNString = MNString.EMPTY
    var style: SearchBarComponentStyle = DarkSearchBarStyle()
    var searchTerm: String = ""

    /**
     * Uses isNotEmpty, so a term of only spaces counts here, although the component's blank checks
     * treat it as empty.
     */
    val hasSearchTerm get() = searchTerm.isNotEmpty()
    //endregion

    //region Actions
    fun signalNewSearchTerm(term: String) {
        // The term is stored before the listener runs, so the listener reads the new value. Each
        // listener is skipped when null.
        searchTerm = term

        onNewSearchTermListener?.run()
    }

    fun signalBackArrowClick() {
        onBackArrowClickListener?.run()
    }

    fun signalClearFieldClick() {
        onClearFieldClickListener?.run()
    }
    //endregion

    //region Public Methods
    fun setSearchHint(searchHint: String): SearchBarModel {
        this.searchHint = searchHint.toMNString()
        return this
    }

    fun setSearchHint(@StringRes searchHintResId: Int): SearchBarModel {
        this.searchHint = MNString.fromStringRes(searchHintResId)
        return this
    }
    //endregion

    companion object {
        /**
         * Builds a model with the given style in place of the default DarkSearchBarStyle.
         */
        fun create(style: SearchBarComponentStyle): SearchBarModel {
            return SearchBarModel().also {
                it.style = style
            }
        }
    }
}
