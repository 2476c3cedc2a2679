package com.syrino.android.features.hashtags.util

import android.text.Editable
import com.syrino.android.models.utils.StringUtil.getHashtagsMatcher
import com.syrino.android.models.utils.StringUtil.isWordBreakCharacter
import kotlin.math.max
import kotlin.math.min

/**
 * Inserts a pound sign at the selection, turning selected text into a hashtag when it forms a
 * valid one.
 */
class HashtagInsertionUtil {

    fun addHashtagPoundSymbol(
        text: Editable,
        selectionIndexStart: Int,
        selectionIndexEnd: Int
    ): Pair<Editable, Int> {
        // The selection may be reversed (start after end), so the bounds are ordered and clamped
        // to zero first.
        val startPosition = max(0, min(selectionIndexStart, selectionIndexEnd))
        var endPosition = max(0, max(selectionIndexStart, selectionIndexEnd))

        if (!getHashtagsMatcher(String.format("#%s", text.subSequence(startPosition, endPosition)))
                .matches()
        ) {
            // If "#" plus the selected text is not a valid hashtag, the selection collapses to its
            // start and only the symbol is inserted.
            endPosition = startPosition
        }

        val textHashtag = Editable.Factory.getInstance()
            .newEditable(text)

        var cursorOffset = 0

        // Insert a space after the hashtag if the following character is not a word break
        if (textHashtag.isNotEmpty() && endPosition <= textHashtag.lastIndex
            && !isWordBreakCharacter(textHashtag[endPosition])
        ) {
            // The trailing space is inserted before the "#" so endPosition still points at the
            // right index.
            textHashtag.insert(endPosition, " ")
        }

        // Insert hashtag symbol
        // prefix it with a space if the character before the selection is not a word break
        if (!textHashtag.isEmpty()
            && startPosition - 1 >= 0 && !isWordBreakCharacter(textHashtag[startPosition - 1])
        ) {
            textHashtag.insert(startPosition, " #")
            cursorOffset = 2
        } else {
            textHashtag.insert(startPosition, "#")
            cursorOffset = 1
        }

        // Example: "ab cd" with "cd" selected (3..5) gives "ab #cd" and cursor 5 + 1 = 6, just
        // after the tag.
        val newCursorIndex = endPosition + cursorOffset

        return Pair(textHashtag, newCursorIndex)
    }
}
