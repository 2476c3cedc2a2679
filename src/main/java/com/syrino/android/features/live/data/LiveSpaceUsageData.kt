/*
 * Gson fills the allowance; remainingHours and maxAttendees default to -1. Only remainingHours
 * decides emptiness: any negative value, such as the default -1.0, makes the data empty, while 0.0
 * hours counts as a real allowance that is used up.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The network's live broadcasting allowance: hours left, attendee cap and engagement boosts.
 */
class LiveSpaceUsageData : JsonData()
{
    @SerializedName("remaining_hours")              @JvmField var remainingHours: Double = -1.0
    @SerializedName("max_attendees")                @JvmField var maxAttendees: Int = -1
    @SerializedName("engagement_boosts")            @JvmField var engagementBoosts: Int = 0
    @SerializedName("engagement_boosts_cap_amount") @JvmField var engagementBoostsCapAmount: Int = 0

    override fun isEmpty() = remainingHours < 0
}
