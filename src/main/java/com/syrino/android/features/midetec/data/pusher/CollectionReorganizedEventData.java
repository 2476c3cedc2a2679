/*
 * Gson reads a collection id and a map of space positions from the payload, and both getters
 * return the stored values.
 */
package com.syrino.android.features.midetec.data.pusher;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.json.JsonData;

import java.util.HashMap;
import java.util.Map;

/**
 * Realtime notice that the spaces of one collection were reordered: space id to position.
 */
public class CollectionReorganizedEventData extends JsonData
{
    @SerializedName("collection_id") public long collectionId = DEFAULT_LONG;
    /**
     * Starts as an empty HashMap. getPositionMap returns this same map, so changes made through it
     * alter this object.
     */
    @SerializedName("position_map") public Map<Long, Integer> positionMap = new HashMap<>();

    public long getCollectionId()
    {
        return collectionId;
    }

    public Map<Long, Integer> getPositionMap()
    {
        return positionMap;
    }

    @Override
    public boolean isEmpty()
    {
        // Emptiness ignores the map: an id with no positions still counts as non-empty.
        return collectionId == DEFAULT_LONG;
    }
}
