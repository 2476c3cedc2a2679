/*
 * Exposes an enum's constants as a read-only list that calls the provider on first use and caches
 * the array it returns. Membership and index lookups jump straight to the element's ordinal
 * instead of scanning, and serialization goes through a proxy holding the array.
 */
package util.enums

import java.io.Serializable
import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.collections.AbstractList
import kotlin.enums.EnumEntries
import kotlin.enums.EnumEntriesSerializationProxy

@ExperimentalStdlibApi
@SinceKotlin("1.8")
internal class EnumEntriesList<T : Enum<T>>(private val entriesProvider: () -> Array<T>) :
    AbstractList<T>(), EnumEntries<T>, Serializable {

    @Volatile
    private var _entries: Array<out T>? = null

    // Serializes through a proxy instead of this list
    private fun writeReplace(): Any = EnumEntriesSerializationProxy(this.getEntriesArray())

    override fun contains(element: T): Boolean {
        if (element !is Enum<*>) return false
        // Only the same constant stored at its own ordinal counts as present; an ordinal past the
        // end yields null and misses.
        return getEntriesArray().getOrNull(element.ordinal) == element
    }

    override fun get(index: Int): T {
        val entries = getEntriesArray()
        checkElementIndex(index, entries.size)
        return entries[index]
    }

    override val size: Int get() = getEntriesArray().size

    override fun indexOf(element: T): Int {
        if (element !is Enum<*>) return -1
        val ordinal = element.ordinal
        return if (getEntriesArray().getOrNull(ordinal) == element) ordinal else -1
    }

    /**
     * Enum constants are distinct, so the first and last index are equal.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)

    fun getEntriesArray(): Array<out T> {
        // Reading the volatile field once into a local means the null check and the return see the
        // same array.
        var entries = _entries
        if (entries == null) {
            entries = entriesProvider()
            _entries = entries
        }
        return entries
    }
}
