/*
 * Gson model of an access token reply; emptiness depends on the token alone, not on expiresIn.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class LinkedInTokenData : JsonData()
{
    @SerializedName("access_token") @JvmField var token: String = DEFAULT_STRING
    @SerializedName("expires_in")   @JvmField var expiresIn: Long = DEFAULT_LONG

    override fun isEmpty(): Boolean = token.isEmpty()
}
