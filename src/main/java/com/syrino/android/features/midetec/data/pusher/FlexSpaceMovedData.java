/*
 * Gson reads which space moved and the collection ids before and after the move. Each getter
 * returns its field unchanged.
 */
package com.syrino.android.features.midetec.data.pusher;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.json.JsonData;

/**
 * Realtime notice that a space moved from one collection to another.
 */
public class FlexSpaceMovedData extends JsonData
{
    @SerializedName("space_id") public long spaceId = DEFAULT_LONG;
    @SerializedName("old_collection_id") public long oldCollectionId = DEFAULT_LONG;
    /**
     * Either collection id stays DEFAULT_LONG if its key is missing, and nothing here checks that
     * old and new differ.
     */
    @SerializedName("new_collection_id") public long newCollectionId = DEFAULT_LONG;

    public long getSpaceId()
    {
        return spaceId;
    }

    public long getOldCollectionId()
    {
        return oldCollectionId;
    }

    public long getNewCollectionId()
    {
        return newCollectionId;
    }

    @Override
    public boolean isEmpty()
    {
        // Emptiness looks at spaceId alone.
        return spaceId == DEFAULT_LONG;
    }
}
