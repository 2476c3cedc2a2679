/*
 * Holds the UTM values of one marketing link as mutable, Java-visible fields that all start as
 * empty strings, so Gson writes every key even if a value was never set; UserBody sends a list of
 * these under utms.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The UTM parameters of one marketing link the app was opened from, and when.
 */
class TrackingModuleBody
{
    @JvmField @SerializedName("utm_source") var utmSource: String = ""
    @JvmField @SerializedName("utm_medium") var utmMedium: String = ""
    @JvmField @SerializedName("utm_term") var utmTerm: String = ""
    @JvmField @SerializedName("utm_content") var utmContent: String = ""
    @JvmField @SerializedName("utm_campaign") var utmCampaign: String = ""
    @JvmField @SerializedName("utm_from") var utmFrom: String = ""
    @JvmField @SerializedName("utm_lp") var utmLp: String = ""
    @JvmField @SerializedName("utm_time") var utmTime: String = ""
}
