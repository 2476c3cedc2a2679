/*
 * Holds the chosen feed filter entries, keyed by entry id, plus an optional sort entry, and turns
 * them into query values: an array of filter ids and a sort id. The default sort id given at
 * construction decides whether the current sort counts as default, and a null sort counts as
 * default too. synchronize checks both the filters and the sort against a space's current feed
 * feature and falls back to that space's default sort. copy builds a separate filter from each
 * entry's copy().
 */
package com.syrino.android.features.feed.query;

import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.data.json.FeedQueryEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SpaceFeedFilter implements Serializable
{
    private final String mDefaultSortId;
    /**
     * Keyed by entry id, so adding an entry whose id is already present replaces the earlier one;
     * values and keys come back in HashMap order, not insertion order.
     */
    private final HashMap<String, FeedQueryEntry> mFilterSet = new HashMap<>();
    /**
     * Null means no sort is chosen; isDefaultSort treats that the same as the default sort id.
     */
    private FeedQueryEntry mSort = null;

    public SpaceFeedFilter(String defaultSortId)
    {
        this.mDefaultSortId = defaultSortId;
    }

    /**
     * Takes both the default sort id and the starting sort from the space's feed feature, so the
     * result is default whenever the default entry's id equals that id.
     */
    public static SpaceFeedFilter createDefaultForSpace(OwnableSpace space)
    {
        SpaceFeedFilter options = new SpaceFeedFilter(space.getFeedFeature().getDefaultFeedSortId());
        options.setSort(space.getFeedFeature().getDefaultFeedSortEntry());
        return options;
    }

    public void addFilter(FeedQueryEntry option)
    {
        mFilterSet.put(option.id, option);
    }

    /**
     * The content type is mapped to a filter id, and every entry in the space's feed filters with
     * that id is added; if none matches, nothing changes.
     */
    public void addFilterFromContentType(OwnableSpace space, String contentType)
    {
        String entryKey = FeedQueryEntry.getFilterIdFromContentType(contentType);
        for (FeedQueryEntry filter : space.getFeedFeature().getFeedFilters())
        {
            if (filter.id.equals(entryKey))
            {
                addFilter(filter);
            }
        }
    }

    public void clearCustomSort()
    {
        mSort = null;
    }

    public void clearFilters()
    {
        mFilterSet.clear();
    }

    /**
     * The new filter gets its own map filled with each entry's copy(), and a copy of the sort when
     * one is set; the default sort id is shared as is.
     */
    public SpaceFeedFilter copy()
    {
        SpaceFeedFilter newFilter = new SpaceFeedFilter(mDefaultSortId);
        for (FeedQueryEntry entry : mFilterSet.values())
        {
            FeedQueryEntry newEntry = entry.copy();
            newFilter.mFilterSet.put(newEntry.id, newEntry);
        }

        if (mSort != null)
        {
            newFilter.mSort = mSort.copy();
        }
        return newFilter;
    }

    /**
     * Compares ids only: equal sizes plus every id of this one present in the other means the key
     * sets match. Two filters with no sort are equal on sort, but a null sort and an explicit
     * default sort are not, although isDefaultSort treats them alike.
     */
    public boolean equals(SpaceFeedFilter options)
    {
        if (options == null || mFilterSet.size() != options.mFilterSet.size())
        {
            return false;
        }

        for (FeedQueryEntry entry : mFilterSet.values())
        {
            if (!options.hasFilter(entry.id))
            {
                return false;
            }
        }
        if (!hasSort() && !options.hasSort())
        {
            return true;
        }
        else
        {
            return hasSort()
                && options.hasSort()
                && StringUtils.equals(getSort().id, options.getSort().id);
        }
    }

    public List<FeedQueryEntry> getFeedQueryEntries()
    {
        return new ArrayList<>(mFilterSet.values());
    }

    /**
     * Example: two filters and a sort whose id differs from the default give 3; the same filters
     * with a null or default sort give 2.
     */
    public int getFilterAndSortCount()
    {
        return getFilterCount() + (isDefaultSort() ? 0 : 1);
    }

    public int getFilterCount()
    {
        return mFilterSet.size();
    }

    /**
     * Gives null, not an empty array, when no filter is set; the ids come out in HashMap key
     * order.
     */
    public String[] getFilterQueryValue()
    {
        if (!hasFilters())
        {
            return null;
        }

        String[] filters = new String[mFilterSet.keySet().size()];
        mFilterSet.keySet().toArray(filters);
        return filters;
    }

    public FeedQueryEntry getSort()
    {
        return mSort;
    }

    /**
     * Null when no sort is set, even though a default sort id is known.
     */
    public String getSortQueryValue()
    {
        if (!hasSort())
        {
            return null;
        }

        return mSort.id;
    }

    public boolean hasFilter(String filterId)
    {
        return mFilterSet.containsKey(filterId);
    }

    public boolean hasFilters()
    {
        return getFilterCount() > 0;
    }

    public boolean hasSort()
    {
        return mSort != null;
    }

    public boolean isDefault()
    {
        return mFilterSet.isEmpty() && isDefaultSort();
    }

    public boolean isDefaultSort()
    {
        // StringUtils.equals is null-safe, so a sort with a null id matches a null default id.
        return mSort == null || StringUtils.equals(mSort.id, mDefaultSortId);
    }

    public boolean isSort(String sortId)
    {
        return hasSort() && mSort.id.equals(sortId);
    }

    public void removeFilter(String entryId)
    {
        mFilterSet.remove(entryId);
    }

    public void setSort(FeedQueryEntry entry)
    {
        mSort = entry;
    }

    /**
     * After this call, only filters that are still offered by the space remain, and the sort is
     * one of the space's sorts or the space's default entry.
     */
    public void synchronize(OwnableSpace space)
    {
        //clear removed filters
        HashSet<String> validFilterIds = new HashSet<>();
        for (FeedQueryEntry entry : space.getFeedFeature().getFeedFilters())
        {
            validFilterIds.add(entry.id);
        }

        // Removing through the keySet iterator removes the entry from the map itself and avoids
        // the ConcurrentModificationException that a for-each loop with map.remove would raise.
        Iterator<String> iter = mFilterSet.keySet().iterator();
        while (iter.hasNext())
        {
            if (!validFilterIds.contains(iter.next()))
            {
                iter.remove();
            }
        }

        //clear removed sort if necessary
        boolean hasValidSort = false;
        if (hasSort())
        {
            for (FeedQueryEntry entry : space.getFeedFeature().getFeedSorts())
            {
                if (isSort(entry.id))
                {
                    hasValidSort = true;
                    break;
                }
            }
        }

        // Also taken when no sort was set at all, so a null sort becomes the space's default sort
        // entry.
        if (!hasValidSort)
        {
            //default sort
            setSort(space.getFeedFeature().getDefaultFeedSortEntry());
        }
    }
}
