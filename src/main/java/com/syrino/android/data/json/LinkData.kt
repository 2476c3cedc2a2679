/*
 * Gson wrapper for a single link string, empty when that string is empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class LinkData : JsonData()
{
    @SerializedName("link") @JvmField var link: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = link.isEmpty()
}
