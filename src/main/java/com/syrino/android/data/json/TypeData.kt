/*
 * Pairs a type with a name; emptiness checks only the name, so a nameless type counts as empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class TypeData : JsonData()
{
    @SerializedName("type") @JvmField var type: String = DEFAULT_STRING
    @SerializedName("name") @JvmField var name: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = name.isEmpty()
}
