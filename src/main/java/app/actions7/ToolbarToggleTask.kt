/*
 * Sets the toolbar's suggestions panel visibility to the value captured at construction, deferring
 * that call until the runnable runs.
 */
package app.actions7

import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent

class ToolbarToggleTask(
    val toolbar: ComposerToolbarComponent,
    val showSuggestions: Boolean
) : Runnable {
    override fun run() {
        toolbar.showSuggestions(showSuggestions)
    }
}
