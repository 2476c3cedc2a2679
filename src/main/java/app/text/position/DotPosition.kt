/*
 * Three positions: at the beginning, in the middle, or after a dot.
 */
package app.text.position

internal enum class DotPosition {
    BEGINNING,
    MIDDLE,
    AFTER_DOT
}
