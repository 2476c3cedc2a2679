/*
 * Asks the fragment's text enhancer to rewrite text using option. On success it replaces the
 * composer's selected text with the result and enables the undo button. On failure it shows the
 * error in a dialog.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.ui.utils.DialogUtil

class EnhanceTextLambda(
    val fragment: PostFragment,
    val text: String,
    val option: String
) {

    suspend fun invoke() {
        val result = fragment.enhanceText.invoke(text, option)
        if (result is SimpleResult.Success<*, *>) {
            // Keep the original text so the enhancement can be undone
            fragment.historyStack.push(text)
            fragment.composerComponent.replaceSelectedText(result.data as String)
            fragment.composerToolbarComponent.toggleMakeItBetterUndoButton(true)
        } else if (result is SimpleResult.Failure<*, *>) {
            DialogUtil.showError(result.error as CommandError)
        }
        // Reached after either branch and also when the result is neither type, so the busy state
        // is cleared in those cases.
        fragment.toggleMakeItBetterBusy(false)
    }
}
