// Stand-in for input-mask-android's Mask (com.redmadrobot:input-mask-android, JitPack, not served here),
// doing the real formatting. Format: inside [] a value block: 0 digit, 9 optional digit, A letter,
// a optional letter, _ letter or digit, - optional letter or digit, … repeats the one before; inside {}
// fixed characters that belong to the value; anything else is a literal put into the shown text only.
package com.redmadrobot.inputmask.helper

import com.redmadrobot.inputmask.model.CaretString

class Mask(format: String) {

    data class Result(
        val formattedText: CaretString,
        val extractedValue: String,
        val affinity: Int,
        val complete: Boolean
    )

    private sealed class State {
        class Value(val accepts: (Char) -> Boolean, val optional: Boolean, var repeats: Boolean = false) : State()
        class Fixed(val char: Char) : State()
        class Free(val char: Char) : State()
        fun takes(c: Char) = when (this) { is Value -> accepts(c); is Fixed -> char == c; is Free -> char == c }
    }

    private val states: List<State> = parse(format)

    private fun parse(format: String): List<State> {
        val result = mutableListOf<State>()
        var block = ' '
        for (c in format) {
            when {
                block == ' ' && c == '[' -> block = '['
                block == ' ' && c == '{' -> block = '{'
                block == '[' && c == ']' -> block = ' '
                block == '{' && c == '}' -> block = ' '
                block == '{' -> result.add(State.Fixed(c))
                block == '[' -> when (c) {
                    '0' -> result.add(State.Value(Char::isDigit, false))
                    '9' -> result.add(State.Value(Char::isDigit, true))
                    'A' -> result.add(State.Value(Char::isLetter, false))
                    'a' -> result.add(State.Value(Char::isLetter, true))
                    '_' -> result.add(State.Value(Char::isLetterOrDigit, false))
                    '-' -> result.add(State.Value(Char::isLetterOrDigit, true))
                    '…' -> (result.lastOrNull() as? State.Value)?.repeats = true
                    else -> result.add(State.Free(c))
                }
                else -> result.add(State.Free(c))
            }
        }
        return result
    }

    fun apply(text: CaretString, autocomplete: Boolean): Result {
        val input = text.string
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var caret = -1
        var affinity = 0
        var i = 0
        var s = 0
        while (i < input.length && s < states.size) {
            if (caret < 0 && i >= text.caretPosition) caret = formatted.length
            val c = input[i]
            when (val state = states[s]) {
                is State.Free, is State.Fixed -> {
                    val fixed = if (state is State.Fixed) state.char else (state as State.Free).char
                    formatted.append(fixed)
                    if (state is State.Fixed) extracted.append(fixed)
                    if (c == fixed) {
                        i++
                        affinity++
                    } else {
                        affinity--
                    }
                    s++
                }
                is State.Value -> when {
                    state.accepts(c) -> {
                        formatted.append(c)
                        extracted.append(c)
                        i++
                        affinity++
                        if (!state.repeats) s++
                    }
                    (state.optional || state.repeats) && states.drop(s + 1).any { it.takes(c) } -> s++
                    else -> {
                        // A character that neither this slot nor a later one takes is dropped; what follows is kept.
                        i++
                        affinity--
                    }
                }
            }
        }
        // Characters left over once the mask is used up are dropped.
        affinity -= input.length - i
        if (autocomplete) {
            while (s < states.size && states[s] !is State.Value) {
                val state = states[s]
                if (state is State.Fixed) {
                    formatted.append(state.char)
                    extracted.append(state.char)
                } else {
                    formatted.append((state as State.Free).char)
                }
                s++
            }
        }
        if (caret < 0) caret = formatted.length
        val complete = states.drop(s).none { it is State.Value && !it.optional && !it.repeats }
        return Result(CaretString(formatted.toString(), caret), extracted.toString(), affinity, complete)
    }
}
