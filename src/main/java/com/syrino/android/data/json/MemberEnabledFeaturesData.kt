/*
 * Carries per-member feature switches; private chat defaults on, and it never reports empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class MemberEnabledFeaturesData : JsonData()
{
    @SerializedName("private_chat")
    @JvmField
    var privateChat = true

    override fun isEmpty() = false
}
