package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * One occurrence of an event together with the event it belongs to.
 */
class EventInstanceData : EventInstanceThinData()
{
    @SerializedName("event") @JvmField var event: EventData = EventData()
}
