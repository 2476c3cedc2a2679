package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Application token handed out before any user signs in; it authorises the configuration call.
 */
class AppTokenData : JsonData()
{
    @SerializedName("token")      @JvmField var tokenString: String = DEFAULT_STRING
    @SerializedName("expires_at") @JvmField var expiresAt: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = tokenString.isEmpty()
}
