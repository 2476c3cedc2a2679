/*
 * Builds one dropdown row view: the data renderer turns the item into text, and the dropdown
 * creates a text view from it under the given parent.
 */
package ui.listeners

import android.view.ViewGroup

import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.ui.components.DropdownComponent

class DropdownRenderResponder(
    val dropdown: DropdownComponent<*>,
    val dataRenderer: MNResponder<Any?, Any?>
) : MNTriResponder<Any?, Any?, Any?, Any?> {
    override fun accept(item: Any?, parent: Any?, preview: Any?): Any? {
        val text = dataRenderer.accept(item) as String
        // parent must be a ViewGroup, preview a non-null Boolean and the rendered value a String,
        // or the casts throw.
        return dropdown.createTextView(text, parent as ViewGroup, preview as Boolean)
    }
}
