package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The server's rating of a password: a label saying how strong it is or what is wrong with it, a
 * status (how hard it is to guess, 0 for a password it refuses) and whether it must be rejected.
 */
class PasswordStrengthData : JsonData()
{
    @SerializedName("strength") @JvmField var strength: String = DEFAULT_STRING
    @SerializedName("status")   @JvmField var status: Int = 0
    @SerializedName("reject")   @JvmField var reject: Boolean = false

    override fun isEmpty(): Boolean = false
}
