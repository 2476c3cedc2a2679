package com.syrino.android.features.debug.console

/**
 * Input object parsed by the [Parser]
 */
class DebugConsoleInput private constructor(val originalInput: String) {
    companion object {
        fun parse(input: String): DebugConsoleInput {
            val debugConsoleInput = DebugConsoleInput(input)
            val flags = mutableListOf<String>()
            val fields = mutableMapOf<String, String>()
            val arguments = mutableListOf<String>()
            // A non-quoted backslash (\) is the escape character.
            // It preserves the literal value of the next character that follows.
            val parser = Parser(input)

            // Parse input
            // process every character to determine next state and action.
            parser.process()

            // An empty key means no field is waiting for a value. Only a following BLOCK part
            // consumes it, so a flag between a field key and its value does not clear it.
            var lastFieldKey = ""
            parser.parts.forEachIndexed { index, pair ->
                if (index == 0) {
                    // The first part becomes the command whatever its type, so input "-x" sets the
                    // command to "x". With empty input there are no parts and the command stays
                    // "".
                    debugConsoleInput.command = pair.first
                } else {
                    when (pair.second) {
                        Parser.PartType.BLOCK -> {
                            if (lastFieldKey.isNotEmpty()) {
                                fields[lastFieldKey] = pair.first
                                lastFieldKey = ""
                            } else {
                                arguments.add(pair.first)
                            }
                        }

                        // Dashes are skipped in READ_FLAG and a space flushes a double-dash flag
                        // as LONG_FLAG, so "--verbose" arrives here as "verbose".
                        Parser.PartType.LONG_FLAG -> {
                            flags.add(pair.first)
                        }

                        Parser.PartType.FLAG -> {
                            val flagsList = pair.first.map { it.toString() }
                            flags.addAll(flagsList)
                        }

                        Parser.PartType.FIELD -> {
                            // The value is not stored here; the next BLOCK part becomes this key's
                            // value. If no BLOCK follows, the key is dropped and never appears in
                            // fields.
                            lastFieldKey = pair.first
                        }
                    }
                }
            }

            // cache flags
            debugConsoleInput.flags = flags.distinct()
            // cache fields
            debugConsoleInput.fields = fields
            // cache arguments
            debugConsoleInput.arguments = arguments

            return debugConsoleInput
        }
    }

    class Parser(val input: String) {

        @Retention(AnnotationRetention.SOURCE)
        annotation class Tokens {
            companion object {
                const val SPACE = " "
                const val SINGLE_QUOTE = "'"
                const val DOUBLE_QUOTE = "\""
                const val DASH = "-"
                const val BACKSLASH = "\\"
                const val EQUAL = "="
            }
        }

        @Retention(AnnotationRetention.SOURCE)
        annotation class ParserState {
            companion object {
                const val READ_QUOTE = 3
                const val READ_OPTION = 2
                const val READ_FLAG = 1
                const val READ_BLOCK = 0
            }
        }

        @Retention(AnnotationRetention.SOURCE)
        annotation class PartType {
            companion object {
                const val FIELD = 3
                const val LONG_FLAG = 2
                const val FLAG = 1
                const val BLOCK = 0
            }
        }

        /**
         * The state persists across calls to process; parse creates a new Parser and calls process
         * once, so it always starts in READ_BLOCK.
         */
        var state: Int = ParserState.READ_BLOCK
        var escaped = false
        var doubleQuoted = false
        private var longFlag = false
        val buffer = StringBuilder()
        /**
         * Each part holds its text and one of the PartType constants, kept in input order; parse
         * relies on that order to pair field keys with values.
         */
        val parts = arrayListOf<Pair<String, Int>>()

        /**
         * Empty buffers never become parts, so repeated spaces, an empty quote pair or a lone dash
         * add nothing to parts.
         */
        fun flushToken(partType: Int) {
            if (buffer.isNotEmpty()) {
                parts.add(Pair(buffer.toString(), partType))
                buffer.clear()
            }
        }

        fun process() {
            parts.clear()
            // The trailing space makes the last token end like any other, so a final word or flag
            // is flushed without a separate end-of-input step.
            val input = input + " "
            input.forEach { token ->
                when (state) {
                    ParserState.READ_BLOCK -> {
                        when {
                            // A backslash is never appended on its own; only a second backslash
                            // right after it adds a literal "\".
                            token.toString() == Tokens.BACKSLASH -> {
                                //Only escape, if the previous character wasn't a backslash (double backslash)
                                if (!escaped) {
                                    escaped = true
                                } else {
                                    escaped = false
                                    buffer.append(token)
                                }
                            }

                            // Opening a quote flushes any text before it, so `ab"cd"` yields two
                            // parts, "ab" and "cd".
                            token.toString() == Tokens.SINGLE_QUOTE -> {
                                state = ParserState.READ_QUOTE
                                doubleQuoted = false
                                flushToken(PartType.BLOCK)
                            }

                            token.toString() == Tokens.DOUBLE_QUOTE -> {
                                state = ParserState.READ_QUOTE
                                doubleQuoted = true
                                flushToken(PartType.BLOCK)
                            }

                            // A dash anywhere in block text ends the current word and starts a
                            // flag, so "a-b" gives argument "a" and flag "b", and "-5" becomes
                            // flag "5" rather than a numeric argument.
                            token.toString() == Tokens.DASH -> {
                                state = ParserState.READ_FLAG
                                longFlag = false
                                flushToken(PartType.BLOCK)
                            }

                            token.toString() == Tokens.SPACE -> {
                                if (escaped) {
                                    escaped = false
                                    buffer.append(token)
                                } else {
                                    flushToken(PartType.BLOCK)
                                }
                            }

                            else -> {
                                escaped = false
                                buffer.append(token)
                            }
                        }
                    }
                    ParserState.READ_FLAG -> {
                        when (token.toString()) {
                            Tokens.DASH -> {
                                // further dashes are skipped; a second one marks a long flag
                                longFlag = true
                            }
                            // "--key=" switches to READ_OPTION after flushing "key" as a FIELD
                            // part; what follows the equals sign is read until the next space or
                            // equals sign.
                            Tokens.EQUAL -> {
                                flushToken(PartType.FIELD)
                                state = ParserState.READ_OPTION
                            }
                            Tokens.SPACE -> {
                                flushToken(if (longFlag) PartType.LONG_FLAG else PartType.FLAG)
                                state = ParserState.READ_BLOCK
                            }
                            else -> {
                                buffer.append(token)
                            }
                        }
                    }
                    ParserState.READ_OPTION -> {
                        when (token.toString()) {
                            Tokens.SPACE -> {
                                flushToken(PartType.BLOCK)
                                state = ParserState.READ_BLOCK
                            }
                            Tokens.EQUAL -> {
                                flushToken(PartType.FIELD)
                                state = ParserState.READ_BLOCK
                            }
                            else -> {
                                buffer.append(token)
                            }
                        }
                    }
                    ParserState.READ_QUOTE -> {
                        when {
                            token.toString() == Tokens.BACKSLASH -> {
                                //Only escape, if the previous character wasn't a backslash (double backslash)
                                if (!escaped) {
                                    escaped = true
                                } else {
                                    escaped = false
                                    buffer.append(token)
                                }
                            }

                            token.toString() == Tokens.SINGLE_QUOTE -> {
                                // Inside single quotes a double quote is plain text, and the
                                // reverse holds at 219. Only the quote kind that opened the
                                // section can close it.
                                if (!doubleQuoted) {
                                    if (escaped) {
                                        escaped = false
                                        buffer.append(token)
                                    } else {
                                        state = ParserState.READ_BLOCK
                                        // The closing quote flushes the quoted text as one BLOCK,
                                        // spaces included, so "a b" in quotes becomes a single
                                        // argument.
                                        flushToken(PartType.BLOCK)
                                    }
                                } else {
                                    buffer.append(token)
                                }
                            }

                            token.toString() == Tokens.DOUBLE_QUOTE -> {
                                if (doubleQuoted) {
                                    if (escaped) {
                                        escaped = false
                                        buffer.append(token)
                                    } else {
                                        state = ParserState.READ_BLOCK
                                        flushToken(PartType.BLOCK)
                                    }
                                } else {
                                    buffer.append(token)
                                }
                            }

                            else -> {
                                // Any ordinary character ends a pending escape inside quotes, so a
                                // backslash only affects the character right after it.
                                escaped = false
                                buffer.append(token)
                            }
                        }
                    }
                }
            }
        }
    }

    /** The command, i.e. the first part of the input */
    var command = ""
        private set

    /** Recognized flags */
    var flags = listOf<String>()
        private set

    /** Recognized fields */
    var fields = mapOf<String, String>()
        private set

    /** Parsed arguments */
    var arguments = listOf<String>()
        private set

    /**
     * Returns the argument at the specified index, or the default value if not available.
     *
     * @param index The index of the desired argument (0-based)
     * @param defaultValue The default value to return if the argument is not available
     */
    fun getArgument(index: Int, defaultValue: String = ""): String {
        // Out-of-range indexes, including negative ones, return defaultValue instead of throwing.
        return if (index >= 0 && index < arguments.size) {
            arguments[index]
        } else {
            defaultValue
        }
    }

    /**
     * Returns the argument at the specified index as an integer, or the default value if not available or cannot be parsed as an integer.
     *
     * @param index The index of the desired argument (0-based)
     * @param defaultValue The default value to return if the argument is not available or cannot be parsed as an integer
     */
    fun getArgumentAsInteger(index: Int, defaultValue: Int): Int {
        return if (index >= 0 && index < arguments.size) {
            // Text that is not an integer, or that overflows Int, falls back to defaultValue.
            arguments[index].toIntOrNull() ?: defaultValue
        } else {
            defaultValue
        }
    }

    /**
     * Returns the argument at the specified index as a long, or the default value if not available or cannot be parsed as a long.
     *
     * @param index The index of the desired argument (0-based)
     * @param defaultValue The default value to return if the argument is not available or cannot be parsed as a long
     */
    fun getArgumentAsLong(index: Int, defaultValue: Long): Long {
        return if (index >= 0 && index < arguments.size) {
            // Text that is not a number, or that overflows Long, falls back to defaultValue.
            arguments[index].toLongOrNull() ?: defaultValue
        } else {
            defaultValue
        }
    }

    /** Returns the number of arguments */
    val argumentsCount: Int
        get() = arguments.size

    /**
     * Returns the value of the field with the specified key.
     *
     * @param name The key of the field to retrieve
     * @param defaultValue The default value to return if the field is not found
     */
    fun getField(name: String, defaultValue: String = ""): String {
        // A field given with an empty value never exists, because empty buffers are never flushed,
        // so it reads as missing here.
        return fields[name] ?: defaultValue
    }

    /**
     * Returns the value of the field with the specified key as an integer,
     * or the default value if the field is not found or cannot be parsed as an integer.
     *
     * @param name The key of the field to retrieve
     * @param defaultValue The default value to return if the field is not found or cannot be parsed as an integer
     */
    fun getFieldAsInteger(name: String, defaultValue: Int): Int {
        return fields[name]?.toIntOrNull() ?: defaultValue
    }

    /**
     * Returns the value of the field with the specified key as a long,
     * or the default value if the field is not found or cannot be parsed as a long.
     *
     * @param name The key of the field to retrieve
     * @param defaultValue The default value to return if the field is not found or cannot be parsed as a long
     */
    fun getFieldAsLong(name: String, defaultValue: Long): Long {
        return fields[name]?.toLongOrNull() ?: defaultValue
    }

    /** Returns the number of fields */
    val fieldsCount: Int
        get() = fields.size

    /**
     * Returns the number of flags
     *
     * @see hasFlag
     * @see hasLongFlag
     */
    val flagsCount: Int
        get() = flags.size

    /** Whether arguments were parsed */
    val hasArguments: Boolean
        get() = arguments.isNotEmpty()

    /** Whether fields were parsed */
    val hasFields: Boolean
        get() = fields.isNotEmpty()

    /** Whether flags were parsed */
    val hasFlags: Boolean
        get() = flags.isNotEmpty()

    /**
     * Checks if a field with the specified key exists.
     *
     * @param name The key of the field to check
     */
    fun hasField(name: String): Boolean {
        return fields.containsKey(name)
    }

    /**
     * Checks if a flag with the specified name exists.
     *
     * @param key The name of the flag to check
     * @param long Alternate flag name to look for (if the short version isn't present)
     */
    fun hasFlag(key: Char, long: String = ""): Boolean {
        // With the default empty long name, only the short name can match, because flags never
        // contains an empty string.
        return flags.contains(key.toString()) || flags.contains(long)
    }

    /**
     * Checks if a flag with the specified key exists.
     *
     * @param short The name of the flag to check (only its first character is used)
     * @param long Alternate flag name to look for
     */
    fun hasFlag(short: String, long: String = ""): Boolean {
        // An empty short name throws on [0]; callers must pass at least one character, and any
        // characters after the first are ignored.
        return hasFlag(short[0], long)
    }

    /**
     * Checks if a long flag exists.
     *
     * (Long flags start with two dashes and last until the next space)
     *
     * @param long The name of the long flag to check
     */
    fun hasLongFlag(long: String): Boolean {
        // Short flags are stored the same way as long ones, so hasLongFlag("v") also matches "-v".
        return flags.contains(long)
    }

    // shorts
    /**
     * Gets an argument value by its position.
     *
     * @param value Position of the argument
     */
    operator fun get(value: Int): String = getArgument(value)
    /**
     * Gets a field value by its name.
     *
     * @param key Name of the field
     */
    operator fun get(key: String): String = getField(key)
}
