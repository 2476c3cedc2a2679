/*
 * Gson reads, from the realtime payload, which user left which space and the space's type.
 */
package com.syrino.android.features.midetec.data.pusher;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.json.JsonData;

/**
 * Realtime notice that a user left a space.
 */
public class UserLeftSpaceEventData extends JsonData
{
    @SerializedName("user_id") public long userId = DEFAULT_LONG;
    @SerializedName("space_id") public long spaceId = DEFAULT_LONG;
    @SerializedName("space_type") public String spacetype = DEFAULT_STRING;

    @Override
    public boolean isEmpty()
    {
        // Empty is decided by userId alone, so a payload missing space_id still counts as
        // non-empty.
        return userId == DEFAULT_LONG;
    }
}
