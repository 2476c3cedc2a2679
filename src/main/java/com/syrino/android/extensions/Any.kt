/*
 * General extensions on any value: null checks, membership and type tests that stop at the first
 * match, logging that returns its receiver, and class-name-plus-map formatting.
 */
package com.syrino.android.extensions

import java.util.LinkedHashMap
import kotlin.reflect.KClass

import timber.log.Timber

fun Any?.isNull() = this == null

fun Any?.isNotNull() = !isNull()

fun <T> T.isEqualAny(vararg list: T): Boolean {
  var result = false

  for(obj in list) {
    if(obj == this) {
      result = true
      break
    }
  }

  return result
}

/**
 * Checks the receiver's runtime class, so subtypes of a listed type also match; a null receiver
 * gives false.
 */
fun Any?.isInstanceOf(vararg types: Class<Any>): Boolean {
  this ?: return false

  types.forEach {
    if (it.isAssignableFrom(this.javaClass)) {
      return true
    }
  }

  return false
}

fun Any?.isInstanceOf(vararg types: KClass<*>): Boolean {
  this ?: return false

  types.forEach {
    if (it.isInstance(this)) {
      return true
    }
  }

  return false
}

fun <T> T.log(prefix: String = ""): T {
  Timber.d("$prefix$this")
  return this
}

fun Any?.simpleName() = this?.javaClass?.simpleName ?: "null"

/**
 * Lists entries in the map's insertion order, one key:value per line.
 */
fun Any.toFancyString(map: LinkedHashMap<String, Any?>): String {
  val simpleName = this.javaClass.simpleName
  return buildString {
    append(simpleName)
    append(" {")
    append('\n')
    for ((key, value) in map) {
      append(key)
      append(":")
      append(value)
      append('\n')
    }
    append("}")
  }
}
