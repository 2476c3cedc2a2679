/*
 * Gson model of a notification; copyFrom overwrites every field of this object with the fields of
 * another.
 */
package com.syrino.android.data.json;

import com.google.gson.annotations.SerializedName;

public class NotificationData extends JsonData
{
    @SerializedName("id") public String id = "";
    @SerializedName("text") public String text = "";
    @SerializedName("avatar_url") public String avatarUrl = "";
    /**
     * Reads either link or mobile_link from JSON, and Gson writes it back under link.
     */
    @SerializedName(value = "link", alternate = {"mobile_link"}) public String link = "";
    @SerializedName("is_read") public boolean isRead = false;
    @SerializedName("last_activity_at") public String lastActivityAt = "";

    public void copyFrom(NotificationData rhs)
    {
        // Copies the six fields one by one, so any new field must be added here as well.
        this.id = rhs.id;
        this.text = rhs.text;
        this.avatarUrl = rhs.avatarUrl;
        this.link = rhs.link;
        this.isRead = rhs.isRead;
        this.lastActivityAt = rhs.lastActivityAt;
    }

    @Override
    public boolean isEmpty()
    {
        return id.isEmpty();
    }
}
