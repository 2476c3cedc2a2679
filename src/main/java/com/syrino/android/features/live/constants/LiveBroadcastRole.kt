/*
 * Broadcast roles. Gson maps the first three to lowercase JSON names, while EMPTY keeps its
 * constant name.
 */
package com.syrino.android.features.live.constants

import com.google.gson.annotations.SerializedName

enum class LiveBroadcastRole {
    @SerializedName("speaker")
    SPEAKER,
    @SerializedName("viewer")
    VIEWER,
    @SerializedName("invitee")
    INVITEE,
    EMPTY,
}
