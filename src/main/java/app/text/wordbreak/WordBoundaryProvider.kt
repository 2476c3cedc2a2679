/*
 * Builds a new WordBoundary from the paragraph's text locale and intrinsic text each time it is
 * invoked, so creating one can be put off.
 */
package app.text.wordbreak

import androidx.compose.ui.text.AndroidParagraph
import androidx.compose.ui.text.android.selection.WordBoundary

/**
 * A simple wrapper around [WordBoundary] creation
 */
class WordBoundaryProvider(private val paragraph: AndroidParagraph)
    : () -> WordBoundary
{
    override fun invoke(): WordBoundary {
        return WordBoundary(paragraph.textLocale, paragraph.paragraphIntrinsics.text)
    }
}
