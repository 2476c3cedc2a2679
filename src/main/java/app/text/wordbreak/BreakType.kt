/*
 * Declares five enum constants that carry no data or behavior; ordinals follow declaration order.
 */
package app.text.wordbreak

enum class BreakType {
  Paragraph,
  Span,
  VerbatimTts,
  Url,
  String,
}
