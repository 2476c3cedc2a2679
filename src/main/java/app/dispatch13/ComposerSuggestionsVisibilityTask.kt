/*
 * Runnable that shows or hides the composer bar's suggestions layout according to the flag fixed
 * at construction.
 */
package app.dispatch13

import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.ComposerBarComponent

internal class ComposerSuggestionsVisibilityTask(
    private val composerBar: ComposerBarComponent,
    private val visible: Boolean
) :
    Runnable {
    override fun run() {
        composerBar.b.suggestionsLayout.visible(visible)
    }
}
