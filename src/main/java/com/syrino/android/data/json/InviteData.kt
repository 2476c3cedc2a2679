/*
 * Invite token, recipient name and email, role, and whether network payment is skipped. It is
 * empty only when the token is an empty string, and since isEmpty is used instead of isBlank, a
 * token of only whitespace still counts as present.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

class InviteData : JsonData() {

    @SerializedName("skip_network_payment")
    @JvmField var skipNetworkPayment = false
    @SerializedName("token")
    @JvmField var token = ""
    @SerializedName("recipient_first_name")
    @JvmField var recipientFirstName = ""
    @SerializedName("recipient_last_name")
    @JvmField var recipientLastName = ""
    @SerializedName("recipient_email")
    @JvmField var recipientEmail = ""
    @SerializedName("role")
    @JvmField var role = ""
    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()


    override fun isEmpty(): Boolean =
        token.isEmpty()
}
