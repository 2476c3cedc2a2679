package com.syrino.android.models.utils

/**
 * A map that keeps at most fixedSize entries, dropping the oldest insertion when a put goes over.
 * A size of 0 or less means no limit.
 */
class FixedSizeHashMap<K, V> : LinkedHashMap<K, V>()
{
    @Transient
    private var fixedSize: Int = 0

    fun setFixedSize(fixedSize: Int)
    {
        this.fixedSize = fixedSize
        if (fixedSize > 0)
        {
            val iterator = entries.iterator()
            while (size > fixedSize && iterator.hasNext())
            {
                iterator.next()
                iterator.remove()
            }
        }
    }

    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean =
        fixedSize in 1 until size
}
