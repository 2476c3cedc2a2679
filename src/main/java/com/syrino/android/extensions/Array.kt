/*
 * Visits array elements from last to first, calling action on each.
 */
package com.syrino.android.extensions

inline fun <T> Array<T>.forEachReversed(action: (T) -> Unit) {
  if (this.isEmpty()) return
  var elementIndex = this.lastIndex
  while (elementIndex >= 0) {
    action(this[elementIndex--])
  }
}
