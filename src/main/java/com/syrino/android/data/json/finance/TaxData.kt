package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * Taxes computed for a price, and whether the tax id the user gave is valid.
 */
class TaxData : JsonData()
{
    @SerializedName("taxes")           @JvmField var taxes: List<TaxItemData> = emptyList()
    @SerializedName("is_tax_id_valid") @JvmField var isTaxIdValid: Boolean = false

    override fun isEmpty(): Boolean = taxes.isEmpty()

    companion object
    {
        @JvmField
        val EMPTY = TaxData()
    }
}
