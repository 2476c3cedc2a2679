/*
 * Reads, writes and prints long ids stored under fixed bundle keys; the writers return the same
 * bundle for chaining.
 */
package com.syrino.android.extensions

import android.os.Bundle

fun Bundle.hasKeyWithValue(key: String, value: Long): Boolean {
  // A missing key counts as a match, so hasSpaceId is true for bundles without a space id.
  if (!containsKey(key)) return true

  return this.getLong(key) == value
}

fun Bundle.hasSpaceId(spaceId: Long): Boolean {
  return this.hasKeyWithValue("Key::space_id", spaceId)
}

fun Bundle?.toDebugString(): String {
  this ?: return "Bundle { null }"

  val sb = StringBuilder("Bundle { ")
  for (key in this.keySet()) {
    sb.append("{ ").append(key).append(": ").append(this.get(key)).append(" }")
  }
  sb.append(" }")

  return sb.toString()
}

fun Bundle.withPostId(postId: Long): Bundle {
  putLong("Key::post_id", postId)
  return this
}

fun Bundle.withSpaceId(spaceId: Long): Bundle {
  putLong("Key::space_id", spaceId)
  return this
}
