/*
 * Extends the live space data with the broadcaster's meeting data, and offers a factory that sets
 * only the name.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class CreateLiveSpaceData : LiveSpaceData()
{
    /**
     * Gson keeps this empty default when the broadcaster key is absent.
     */
    @SerializedName("broadcaster") @JvmField var speaker: ChimeMeetingData = ChimeMeetingData()

    companion object
    {
        @JvmStatic
        fun create(titleText: String = ""): CreateLiveSpaceData
        {
            val data = CreateLiveSpaceData()
            data.name = titleText
            return data
        }
    }
}
