package com.syrino.android.extensions

/**
 * Delete *n* characters from the end of a StringBuilder.
 * If the number of characters to delete is equal to or larger than
 * the length of the string, the string is cleared.
 * Returns the same instance of StringBuilder for chaining.
 */
fun StringBuilder.deleteLast(charCount : Int = 1) : StringBuilder
{
    // Deleting the whole length or more empties the builder. A zero count removes nothing, and a
    // negative count makes the start index run past the length.
    if (charCount >= length) this.delete(0, this.length)
    else this.delete(length - charCount, length - charCount + charCount)
    return this
}


/**
 * Appends string to StringBuilder. By default, new line is added after appending text, but you have
 * option to place this new line before text. Returns the same instance of StringBuilder for chaining.
 */
@JvmOverloads
fun StringBuilder.appendWithNewLine(text: String, afterText: Boolean = true): StringBuilder {
    // afterText decides where the newline goes: true puts it after the text, false puts it before.
    when(afterText) {
        true -> {
            append(text)
            append("\n")
        }
        false -> {
            append("\n")
            append(text)
        }
    }
    return this
}
