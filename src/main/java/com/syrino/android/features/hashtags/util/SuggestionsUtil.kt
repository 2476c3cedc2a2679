/*
 * Turns edits in a CustomEditText into color spans and inserts chosen hashtags. doOnTextChanged
 * classifies each TextWatcher change from its counts and the editor's paste and cut flags, then
 * calls one of three builders. Each builder returns a span in the editor's default text color over
 * the affected token range, followed by spans in the theme link color over hashtag matches. Token
 * bounds come from findTokenStart and findTokenEnd, which scan for word break characters and clamp
 * out-of-range positions, so builders may pass -1 or past-the-end indices.
 */
package com.syrino.android.features.hashtags.util

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.models.utils.StringUtil.getHashtagsMatcher
import com.syrino.android.models.utils.StringUtil.isWordBreakCharacter
import com.syrino.android.ui.views.CustomEditText
import timber.log.Timber
import kotlin.jvm.JvmStatic

/**
 * Shared utility functions to handle @ mention and # hashtag logic
 */

object SuggestionsUtil {
    const val DELIMITERS = "#@"
    const val AT_MENTION_MAX_KEYWORDS = 3
    const val AT_MENTION_COMPLETION_THRESHOLD = 1

    /**
     * Determine the appropriate search query delay based on the mention keywords
     */
    @JvmStatic
    fun getDuration(keywords: String): Long {
        // Blank input, whitespace-only included, gets the short delay of 50; anything else gets
        // 300.
        return if (keywords.isBlank()) 50L else 300L
    }

    /**
     * Does nothing without a tokenizer. Both token bounds are looked up from selectionStart, so
     * the word around the caret is replaced; the caret then lands just after the inserted text,
     * e.g. start 4 with #news puts it at 9.
     */
    @JvmStatic
    fun addHashtag(hashtag: String, customEditText: CustomEditText) {
        customEditText.tokenizer?.let { tokenizer ->
            val start = tokenizer.findTokenStart(customEditText.text, customEditText.selectionStart)
            val end = tokenizer.findTokenEnd(customEditText.text, customEditText.selectionStart)

            customEditText.text = customEditText.text.replace(start, end, hashtag)
            customEditText.setSelection(start + hashtag.length)
            customEditText.appendSpace()
        }
    }

    /**
     * Determine the appropriate TextWatcher action for CustomEditText keystrokes
     * Handles all text additions and deletions
     */
    fun doOnTextChanged(
        customEditText: CustomEditText,
        text: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ): ArrayList<TextColorizationWrapper> {
        // Skip evaluation when there is no text
        if (text == null || text.isBlank()) {
            return ArrayList()
        }

        val charCountDiff: Int = count - before
        // Inserting more than one character without a flagged paste is routed to the
        // single-character-add branch.
        val isSmsAutoSuggest: Boolean = count > 1 && !customEditText.isPasteDetected

        // Any net removal lands here unless a cut was flagged, since a cut has its own branch.
        val isSingleCharacterDelete = before - count > 0 && !customEditText.isCutDetected
        // True when the whole current text was inserted from index 0, as with a full setText.
        val isFullTextReplace = count == text.length && start == 0

        val isSingleCharacterAdd = charCountDiff == 1 || isSmsAutoSuggest
        val color = MNColor.fromColor(customEditText.textColors.defaultColor)

        // Branch order matters: the paste and cut flags are checked first and cleared, so each one
        // shapes only this one change, and a deletion is handled before a full replace.
        return when {
            customEditText.isPasteDetected -> {
                customEditText.clearPasteDetected()
                // count is passed as the end argument, where it is added to start as a length.
                buildColorizationsInRange(text, start, count, color)
            }
            customEditText.isCutDetected -> {
                customEditText.clearCutDetected()
                buildColorizationsAround(start, color, text)
            }
            // Recolors the token at the edit point and the token before it, which covers the
            // characters on both sides of the removed text.
            isSingleCharacterDelete -> buildColorizationsAround(start, color, text)
            isFullTextReplace -> buildColorizationsInRange(text, start, count, color)
            isSingleCharacterAdd -> {
                val spanList = ArrayList<TextColorizationWrapper>()

                if (text.isEmpty()) {
                    return spanList
                }

                if (start < text.length - 1) {
                    // A word break typed right before an existing word: recolorize that word
                    if (isWordBreakCharacter(text[start]) && !isWordBreakCharacter(text[start + 1])) {
                        val next: Int = start + 1
                        spanList.addAll(buildColorizationsAt(next, color, text))
                    }
                }

                // When the typed character is a break, the word ending before it is recolored; a
                // break typed at index 0 gives -1, which the token finders clamp to 0.
                val current: Int = if (isWordBreakCharacter(text[start])) {
                    start - 1
                } else {
                    start
                }

                spanList.addAll(buildColorizationsAt(current, color, text))
                return spanList
            }

            else -> ArrayList()
        }
    }

    /**
     * Builds a list of wrapped spans that will colorize text around the replaced subsequence.
     * Aimed at single character keystrokes
     */
    private fun buildColorizationsAround(
        pos: Int, color: MNColor, text: CharSequence
    ): ArrayList<TextColorizationWrapper> {
        if (text.isEmpty()) {
            return ArrayList()
        }

        val colorizations = ArrayList<TextColorizationWrapper>()
        colorizations.addAll(buildColorizationsAt(pos, color, text))
        colorizations.addAll(buildColorizationsAt(pos - 1, color, text))

        return colorizations
    }

    /**
     * Builds a list of wrapped spans that will colorize things that could possibly be
     * tokens within the replaced subsequence.
     */
    private fun buildColorizationsInRange(
        text: CharSequence,
        start: Int,
        end: Int,
        color: MNColor
    ): ArrayList<TextColorizationWrapper> {
        // Scans every hashtag in the range; used on paste and full text replacement
        val colorizations = ArrayList<TextColorizationWrapper>()
        // s is the first index of the token at start, and e is one past the last index of the
        // token at start + end, so e works as an exclusive bound for subSequence.
        val s = findTokenStart(start, text)
        val e = findTokenEnd(start + end, text) + 1

        colorizations.add(TextColorizationWrapper(color, s, e))

        val hashtagMatcher = getHashtagsMatcher(text.subSequence(s, e)
            .toString())

        // Matcher offsets are relative to the substring, so s is added; e.g. a match at 2..6 with
        // s of 10 becomes 12..16.
        while (hashtagMatcher.find()) {
            colorizations.add(
                TextColorizationWrapper(
                    Network.current().theme.linkColor,
                    hashtagMatcher.start() + s,
                    hashtagMatcher.end() + s
                )
            )
        }

        return colorizations
    }

    /**
     * Builds a list of wrapped spans that will colorize any tokens that could touch pos
     */
    private fun buildColorizationsAt(
        pos: Int, color: MNColor, text: CharSequence
    ): ArrayList<TextColorizationWrapper> {
        val s = findTokenStart(pos, text)
        // findTokenEnd returns an inclusive index, so adding 1 makes e exclusive.
        val e = findTokenEnd(pos, text) + 1

        val colorizations = ArrayList<TextColorizationWrapper>()
        val hashtagMatcher = getHashtagsMatcher(text.subSequence(s, e)
            .toString())

        colorizations.add(
            TextColorizationWrapper(
                color, s, e
            )
        )

        // Only the first match is used; its span starts at s and is as long as the matched text.
        if (hashtagMatcher.find()) {
            colorizations.add(
                TextColorizationWrapper(
                    Network.current().theme.linkColor,
                    s,
                    hashtagMatcher.group()
                        .length + s
                )
            )
        }

        return colorizations
    }

    /**
     * Finds the beginning of the current token
     */
    private fun findTokenStart(position: Int, text: CharSequence): Int {
        if (text.isEmpty()) {
            Timber.w("Can't find start of token on an empty character sequence")
            return 0
        }

        // Clamps the position into the text, e.g. -1 becomes 0, and 15 in a 10-character text
        // becomes 9.
        val boundedPosition = position.coerceIn(0, text.length - 1)

        // A position on a break character is returned unchanged rather than moved onto a token.
        if (isWordBreakCharacter(text[boundedPosition])) {
            Timber.w("Attempting to find the start of a token when at a character break character")
            return boundedPosition
        }

        var pos = boundedPosition

        while (pos > 0) {
            if (isWordBreakCharacter(text[pos])) {
                break
            }
            pos--
        }

        // Steps past the break so the result is the token's first character; if the walk reached 0
        // on a non-break character, 0 is kept.
        if (isWordBreakCharacter(text[pos])) {
            ++pos
        }

        return pos
    }

    /**
     * Finds the end of the current token
     */
    private fun findTokenEnd(
        position: Int,
        text: CharSequence
    ): Int {
        if (text.isEmpty()) {
            Timber.w("Can't find end of token on an empty character sequence")
            return 0
        }

        // Zero and negative positions start the scan at 0, and positions at or past the end start
        // it at the last index.
        var startPosition = position.takeUnless { it == 0 }?.let {
            when {
                it < 0 -> {
                    Timber.w("Starting scan with negative initial position -- starting from 0")
                    0
                }

                it >= text.length -> {
                    Timber.w("Starting scan with pos > size -- starting from end of character sequence")
                    text.length - 1
                }

                else -> it
            }
        } ?: 0

        // On a break the position is returned as is, so callers that add 1 get a one-character
        // range over the break.
        if (isWordBreakCharacter(text[startPosition])) {
            Timber.w("Attempting to find the start of a token when at a character break character")
            return startPosition
        }

        var pos = startPosition

        while (pos < text.length - 1) {
            if (isWordBreakCharacter(text[pos])) {
                break
            }
            pos++
        }

        // Steps back off the break so the returned index is the token's last character, counted
        // inclusively.
        if (isWordBreakCharacter(text[pos])) {
            --pos
        }

        return pos
    }
}
