package app.norlavo.mapper

import java.util.function.IntConsumer

class WhitespaceMaskingConsumer(@JvmField val builder: StringBuilder) : IntConsumer {
    override fun accept(codePoint: Int) {
        // Whitespace is kept as is, every other code point is masked
        if (Character.isWhitespace(codePoint)) {
            // Character.toChars throws IllegalArgumentException for an invalid code point, so such
            // input is masked like any other.
            try {
                builder.append(Character.toChars(codePoint))
            } catch (enfe: IllegalArgumentException) {
                builder.append('x')
            }
        } else {
            builder.append('x')
        }
    }
}
