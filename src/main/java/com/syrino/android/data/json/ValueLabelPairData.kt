/*
 * Pairs a value with its display label; an empty value makes it empty even when a label is
 * present.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class ValueLabelPairData : JsonData()
{
    @SerializedName("value") @JvmField var value: String = DEFAULT_STRING
    @SerializedName("label") @JvmField var label: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = value.isEmpty()
}
