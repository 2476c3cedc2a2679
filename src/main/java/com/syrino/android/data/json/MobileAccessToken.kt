package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Short-lived token that lets the app open a web page already signed in.
 */
class MobileAccessToken : JsonData()
{
    @SerializedName("token") @JvmField var tokenString: String = DEFAULT_STRING

    val isNotEmpty: Boolean
        @JvmName("isNotEmptyValue") get() = isNotEmpty()

    override fun isEmpty(): Boolean = tokenString.isEmpty()
}
