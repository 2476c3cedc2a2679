package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * One invoice of a purchase, with the link to its document.
 */
class InvoiceData : JsonData()
{
    @SerializedName("id")          @JvmField var id: String = DEFAULT_STRING
    @SerializedName("invoiced_at") @JvmField var invoicedAt: String = DEFAULT_STRING
    @SerializedName("link")        @JvmField var link: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = id.isEmpty()
}
