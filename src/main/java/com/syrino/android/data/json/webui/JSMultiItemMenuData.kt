package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A menu of several items a web page asks the app to show.
 */
class JSMultiItemMenuData : JsonData()
{
    @SerializedName("title")        @JvmField var title: String = DEFAULT_STRING
    @SerializedName("description")  @JvmField var description: String = DEFAULT_STRING
    @SerializedName("allow_cancel") @JvmField var allowCancel: Boolean = true
    @SerializedName("items")        @JvmField var items: List<JSMenuItemData> = emptyList()

    override fun isEmpty(): Boolean = items.isEmpty()
}
