package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Card part of a customer update. Editing a saved card sends only its id and new expiry.
 */
class CardBodyData
{
    @JvmField @SerializedName("id") var id: String? = null
    @JvmField @SerializedName("token") var token: String? = null
    @JvmField @SerializedName("exp_month") var expirationMonth: Int? = null
    @JvmField @SerializedName("exp_year") var expirationYear: Int? = null

    companion object
    {
        @JvmStatic
        fun createForCardEdit(cardId: String, expirationMonth: Int, expirationYear: Int): CardBodyData =
            CardBodyData().also {
                it.id = cardId
                it.expirationMonth = expirationMonth
                it.expirationYear = expirationYear
            }
    }
}
