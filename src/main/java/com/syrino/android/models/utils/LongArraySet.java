/*
 * Stores a set of long values as the keys of a LongSparseArray, whose values are only placeholders
 * pointing back at the set. Insertion, lookup and removal are key operations on that array, which
 * keeps its keys sorted, so getAllItems and toString list items in ascending order.
 */
package com.syrino.android.models.utils;

import androidx.collection.LongSparseArray;

import java.util.Arrays;
import java.util.Collection;

/**
 * Simple replacement for a HashSet of longs, backed by a LongSparseArray.
 */
public class LongArraySet implements Cloneable
{
    /**
     * Keys are the members and each value is the owning set. An array passed to the constructor is
     * used directly, so changes through either reference are shared.
     */
    public final LongSparseArray<LongArraySet> itemsByKey;

    public LongArraySet()
    {
        this(new LongSparseArray<LongArraySet>());
    }

    public LongArraySet(LongSparseArray<LongArraySet> data)
    {
        itemsByKey = data;
    }

    public static LongArraySet newLongArraySet(Collection<Long> list)
    {
        LongArraySet set = new LongArraySet();
        set.addAll(list);
        return set;
    }

    public static LongArraySet newLongArraySet(long[] array)
    {
        // Pre-sized to the input length; duplicate values collapse, so the final size may be
        // smaller.
        LongArraySet set = new LongArraySet(new LongSparseArray<LongArraySet>(array.length));
        for (int i = 0; i < array.length; i++)
        {
            set.add(array[i]);
        }

        return set;
    }

    public static LongArraySet newLongArraySetWithCapacity(int capacity)
    {
        return new LongArraySet(new LongSparseArray<LongArraySet>(capacity));
    }

    public void add(long item)
    {
        // Putting an existing key only replaces its value, so adding a duplicate leaves the size
        // unchanged.
        itemsByKey.put(item, this);
    }

    public void addAll(Collection<Long> list)
    {
        // A null element fails when it is unboxed to long.
        for (Long item : list)
        {
            this.add(item);
        }
    }

    public void clear()
    {
        itemsByKey.clear();
    }

    public void clearAndAddAll(Collection<Long> list)
    {
        clear();
        addAll(list);
    }

    public boolean contains(long key)
    {
        return itemsByKey.indexOfKey(key) >= 0;
    }

    public long[] getAllItems()
    {
        long[] result = new long[itemsByKey.size()];
        int i = 0;
        for (long key : result)
        {
            result[i] = itemsByKey.keyAt(i);
            i++;
        }

        return result;
    }

    public boolean isEmpty()
    {
        return itemsByKey.size() == 0;
    }

    public void remove(long item)
    {
        itemsByKey.remove(item);
    }

    public int size()
    {
        return itemsByKey.size();
    }

    @Override
    public String toString()
    {
        return "LongArraySet " + Arrays.toString(getAllItems());
    }
}
