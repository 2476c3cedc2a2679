package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A web domain of the network whose links open inside the app.
 */
class InAppDomainData : JsonData()
{
    @SerializedName("domain") @JvmField var domain: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = domain.isEmpty()
}
