package com.syrino.android.features.midetec.data.pusher;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.json.JsonData;
import com.syrino.android.data.json.MembershipData;

/**
 * Realtime notice that a user joined a space, with the membership (role) they got.
 */
public class UserJoinedSpaceEventData extends JsonData
{
    @SerializedName("user_id") public long userId = DEFAULT_LONG;
    @SerializedName("space_id") public long spaceId = DEFAULT_LONG;
    @SerializedName("space_type") public String spacetype = DEFAULT_STRING;
    @SerializedName("membership") public MembershipData membership = new MembershipData();

    @Override
    public boolean isEmpty()
    {
        return userId == DEFAULT_LONG;
    }
}
