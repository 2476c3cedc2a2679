/*
 * Keeps values reachable both by key and by position. A LinkedHashMap holds the values, and a
 * parallel list holds the keys in the order they were first put. Every mutation has to update
 * both, so that each list entry is a key of the map. Iteration walks positions 0 until size
 * through the index getter.
 */
package com.syrino.android.models.utils

class IndexedMap<K, V> : Iterable<V> {

    private val valuesByKey: MutableMap<K, V> = LinkedHashMap()
    private val keys: MutableList<K> = ArrayList()

    /*
     * Query Methods
     */

    operator fun contains(key: K): Boolean {
        return valuesByKey.containsKey(key)
    }

    operator fun get(key: K): V? {
        return valuesByKey[key]
    }

    val size: Int
        get() {
            return valuesByKey.size
        }

    /**
     * Scans the key list linearly and returns -1 when the key is absent.
     */
    fun indexAtKey(key: K): Int {
        return keys.indexOf(key)
    }

    override fun iterator(): Iterator<V> {
        return IndexedMapIterator(this)
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 until size rather than returning
     * null.
     */
    fun keyAtIndex(index: Int): K? {
        return keys[index]
    }

    /*
     * Mutator Methods
     */

    operator fun set(key: K, value: V) {
        put(key, value)
    }

    fun put(key: K, value: V) {
        // Replacing the value of an existing key keeps its original position; only new keys are
        // appended.
        if (!valuesByKey.containsKey(key)) {
            keys.add(key)
        }

        valuesByKey[key] = value
    }

    fun remove(key: K) {
        valuesByKey.remove(key)
        keys.remove(key)
    }

    /**
     * Index based getters / setters
     */

    operator fun get(index: Int): V? {
        return valuesByKey[keys[index]]
    }

    operator fun set(index: Int, value: V) {
        set(keys[index], value)
    }

    class IndexedMapIterator<K, V>(
        private val map: IndexedMap<K,V>
    ) : Iterator<V> {

        private var position: Int = 0

        override fun hasNext(): Boolean {
            return position < map.size
        }

        override fun next(): V {
            // The !! throws if the stored value is null, which V's type allows.
            return map[position++]!!
        }
    }
}
