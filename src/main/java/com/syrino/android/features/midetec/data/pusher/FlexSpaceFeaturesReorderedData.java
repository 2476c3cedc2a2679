/*
 * Gson reads the space id, its type and a map of tab positions from the payload. getSpaceId and
 * getPositionMap return the stored values, while spaceType has no getter and is read from the
 * field.
 */
package com.syrino.android.features.midetec.data.pusher;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.json.JsonData;

import java.util.HashMap;
import java.util.Map;

/**
 * Realtime notice that the feature tabs of a space were reordered: tab id to position.
 */
public class FlexSpaceFeaturesReorderedData extends JsonData
{
    @SerializedName("space_id") public long spaceId = DEFAULT_LONG;
    @SerializedName("space_type") public String spaceType = DEFAULT_STRING;
    /**
     * If position_map is absent, this stays an empty HashMap.
     */
    @SerializedName("position_map") public Map<Long, Integer> positionMap = new HashMap<>();

    public long getSpaceId()
    {
        return spaceId;
    }

    public Map<Long, Integer> getPositionMap()
    {
        return positionMap;
    }

    @Override
    public boolean isEmpty()
    {
        // Only spaceId decides emptiness.
        return spaceId == DEFAULT_LONG;
    }
}
