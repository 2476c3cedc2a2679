/*
 * Parses a token string with its user and network ids; only the token decides emptiness, so ids
 * without a token still count as empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Access token of a signed-in user for one network.
 */
class UserTokenData : JsonData()
{
    @SerializedName("token")      @JvmField var tokenString: String = DEFAULT_STRING
    @SerializedName("user_id")    @JvmField var userId: Long = DEFAULT_LONG
    @SerializedName("network_id") @JvmField var networkId: Long = DEFAULT_LONG

    override fun isEmpty(): Boolean = tokenString.isEmpty()
}
