/*
 * Generic wrapper for one JSON list page: the items, plus total counts where -1 marks a count the
 * response did not supply, and bounds-aware accessors over the items.
 */
package com.syrino.android.data.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ListData<E> extends JsonData
{
    @SerializedName("items") public List<E> items = new ArrayList<>();
    @SerializedName("total_count_after") public int totalCountAfter = -1;
    @SerializedName("total_count_before") public int totalCountBefore = -1;
    @SerializedName("total_count") public int totalCount = -1;
    @SerializedName("meta") public Meta meta = new Meta();

    public List<E> getData()
    {
        return items;
    }

    public E first()
    {
        // Throws IndexOutOfBoundsException when items is empty; use firstOrDefault when that can
        // happen.
        return items.get(0);
    }

    public E firstOrDefault(E defaultValue)
    {
        return !isEmpty() ? first() : defaultValue;
    }

    public boolean hasMoreItems()
    {
        // Compares only against total_count: 50 total with 20 loaded gives true, while an
        // unsupplied count of -1 always gives false.
        return totalCount > items.size();
    }

    @Override
    public boolean isEmpty()
    {
        return items.isEmpty();
    }

    public E last()
    {
        return items.get(items.size() - 1);
    }

    public E lastOrDefault(E defaultValue)
    {
        return !isEmpty() ? last() : defaultValue;
    }

    public E safeGet(int index, E defaultValue)
    {
        // An index of -1 or of size() returns defaultValue instead of throwing.
        return index >= 0 && index < items.size()
                ? items.get(index)
                : defaultValue;
    }

    public int size()
    {
        return items.size();
    }
}
