/*
 * Adds collection helpers: a negated contains, a search that returns the first match with its
 * position, and a merge that sorts both inputs together and removes adjacent pairs the comparator
 * calls equal.
 */
package com.syrino.android.extensions

fun <T> Collection<T>.doesNotContain(item: T): Boolean {
    return !contains(item)
}

fun <T> Collection<T>.firstWithIndex(condition: (T) -> Boolean): ItemWithIndex<T>? {
    if (isEmpty()) return null
    forEachIndexed { index, t ->
        if (condition(t)) return ItemWithIndex(t, index)
    }
    return null
}

fun <T> Collection<T>.unique(otherCollection: Collection<T>, comparator: Comparator<T>): Collection<T> {
    if (this.isEmpty()) return otherCollection
    if (otherCollection.isEmpty()) return this

    val resultList = mutableListOf<T>()
    resultList.addAll(this)
    resultList.addAll(otherCollection)

    resultList.sortWith(comparator)

    // Drops both members of every adjacent pair that the comparator considers equal
    var i = 0
    // i stays put after a removal so the new neighbour is checked again; for example [a,a,a] loses
    // one pair and keeps one a.
    while (i < resultList.lastIndex) {
        if (comparator.compare(resultList[i], resultList[i + 1]) == 0) {
            resultList.removeAt(i + 1)
            resultList.removeAt(i)
        } else {
            i++
        }
    }

    return resultList
}
