/*
 * Gson fills collectionId from the realtime payload, and getCollectionId returns it as is.
 */
package com.syrino.android.features.midetec.data.pusher;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.json.JsonData;

/**
 * Realtime notice that a space collection was deleted.
 */
public class CollectionDeletedData extends JsonData
{
    @SerializedName("collection_id") public long collectionId = DEFAULT_LONG;

    public long getCollectionId()
    {
        return collectionId;
    }

    @Override
    public boolean isEmpty()
    {
        // When the payload has no collection_id, the field keeps DEFAULT_LONG and the object
        // counts as empty.
        return collectionId == DEFAULT_LONG;
    }
}
