/*
 * Mutable entry used while iterating a persistent hash map builder. Changing its value writes back
 * through the parent iterator.
 */
package app.collections.persistent

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.MapEntry
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMapBuilderEntriesIterator

internal class BuilderMapEntry<K, V>(
    val parentIterator: PersistentHashMapBuilderEntriesIterator<K, V>,
    key: K,
    value: V,
) : MapEntry<K, V>(key, value), MutableMap.MutableEntry<K, V> {

    override var value: V = value
        private set

    /**
     * Updates the local value first, then the builder through parentIterator, and returns the
     * previous value.
     */
    override fun setValue(newValue: V): V {
        val oldValue = value
        value = newValue
        parentIterator.setValue(key, newValue)
        return oldValue
    }
}
