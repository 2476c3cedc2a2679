package com.syrino.android.features.midetec.data.pusher;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.json.JsonData;

/**
 * Realtime notice that a space collection was renamed, moved or its space count changed.
 */
public class CollectionUpdatedData extends JsonData
{
    @SerializedName("collection_id") public long collectionId = DEFAULT_LONG;
    @SerializedName("name") public String name = DEFAULT_STRING;
    @SerializedName("position") public int position = DEFAULT_INT;
    @SerializedName("space_count") public int spaceCount = 0;

    public long getCollectionId()
    {
        return collectionId;
    }

    @Override
    public boolean isEmpty()
    {
        return collectionId == DEFAULT_LONG;
    }
}
