package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The server's rating of a password: a strength score and whether it must be rejected.
 */
class PasswordStrengthData : JsonData()
{
    @SerializedName("strength") @JvmField var strength: Int = 0
    @SerializedName("reject")   @JvmField var reject: Boolean = false

    override fun isEmpty(): Boolean = false
}
