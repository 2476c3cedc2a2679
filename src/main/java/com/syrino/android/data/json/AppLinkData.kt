/*
 * Gson-mapped app link with a title and a URL; it counts as empty only when both strings are
 * empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class AppLinkData : JsonData() {

    @JvmField
    @SerializedName("title")
    var title : String = ""

    @JvmField
    @SerializedName("link")
    var link : String = ""

    override fun isEmpty(): Boolean {
        return title.isEmpty() && link.isEmpty()
    }
}
