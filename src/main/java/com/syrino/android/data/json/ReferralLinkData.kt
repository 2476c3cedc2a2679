/*
 * Holds the referral link string from the server; an empty link makes the object empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class ReferralLinkData : JsonData()
{
    @SerializedName("referral_link") @JvmField var referralLink: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = referralLink.isEmpty()
}
