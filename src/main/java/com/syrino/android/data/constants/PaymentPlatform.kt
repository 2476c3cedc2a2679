/*
 * Payment platforms; Gson reads and writes each entry by its lowercase SerializedName rather than
 * its constant name.
 */
package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

enum class PaymentPlatform{
    @SerializedName("stripe")
    STRIPE,

    @SerializedName("apple")
    APPLE,

    @SerializedName("web3")
    WEB3
}
