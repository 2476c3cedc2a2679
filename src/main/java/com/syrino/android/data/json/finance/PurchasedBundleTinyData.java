/*
 * Summary of one purchased bundle for lists of purchases; the public fields start with defaults,
 * so keys missing from the JSON leave an empty avatar list and false flags, and isEmpty is decided
 * by the id alone.
 */
package com.syrino.android.data.json.finance;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.json.JsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * A bundle as listed among the user's purchases.
 */
public class PurchasedBundleTinyData extends JsonData
{
    @SerializedName("id") public long id = DEFAULT_LONG;
    @SerializedName("name") public String name = DEFAULT_STRING;
    @SerializedName("avatar_urls") public List<String> avatarUrls = new ArrayList<>();
    @SerializedName("is_past_due") public boolean isPastDue = false;
    @SerializedName("external") public boolean external = false;

    public String getName()
    {
        return name;
    }

    public List<String> getAvatarUrls()
    {
        return avatarUrls;
    }

    @Override
    public boolean isEmpty()
    {
        return id == DEFAULT_LONG;
    }
}
