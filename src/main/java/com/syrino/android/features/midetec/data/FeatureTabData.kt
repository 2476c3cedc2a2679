package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * One feature tab of a space: which feature, its name and its place among the tabs.
 */
class FeatureTabData : JsonData()
{
    @JvmField @SerializedName("id") var id: Long = DEFAULT_LONG
    @JvmField @SerializedName("feature") var feature: String = DEFAULT_STRING
    @JvmField @SerializedName("display_name") var displayName: String? = null
    @JvmField @SerializedName("position") var position: Int = DEFAULT_INT
    @JvmField @SerializedName("status") var status: String = DEFAULT_STRING

    override fun isEmpty() = id == DEFAULT_LONG
}
