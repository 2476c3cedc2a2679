/*
 * Holds items through weak references so this list never keeps them alive. getValidAndPrune
 * returns a strong snapshot of the items still reachable, then drops cleared references.
 */
package com.syrino.android.models.utils

import java.lang.ref.WeakReference

class WeakList<T>
{
  val references = ArrayList<WeakReference<T>>()

  @Synchronized
  fun add(item: T)
  {
    references.add(WeakReference(item))
  }

  @Synchronized
  fun clear()
  {
    references.clear()
  }

  /**
   * Counts cleared references until prune runs.
   */
  fun getSize(): Int = references.size

  @Synchronized
  fun getValidAndPrune(): List<T>
  {
    val returnList = mutableListOf<T>()
    val items = references.mapNotNull {
      it.get()
    }
    returnList.addAll(items)
    prune()

    return returnList
  }

  fun isEmpty(): Boolean = references.isEmpty()

  @Synchronized
  fun prune()
  {
    references.removeAll { it.get() == null }
  }

  @Synchronized
  fun remove(item: T)
  {
    // Matches by equality, not identity, and drops every reference whose item matches.
    references.removeAll { it.get() == item }
  }
}
