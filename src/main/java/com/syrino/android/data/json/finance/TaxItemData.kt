package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * One tax line of a price: its name and amount in the smallest currency unit.
 */
class TaxItemData : JsonData()
{
    @SerializedName("name")   @JvmField var name: String = DEFAULT_STRING
    @SerializedName("amount") @JvmField var amount: Int = 0

    override fun isEmpty(): Boolean = name.isEmpty()
}
