package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Paging information sent beside a list.
 */
class Meta : JsonData()
{
    @SerializedName("total_count") @JvmField var totalCount: Int = 0
    @SerializedName("page")        @JvmField var page: Int = 0
    @SerializedName("per_page")    @JvmField var perPage: Int = 0
    // Unread items of the list (the notifications list sends its unread total here).
    @SerializedName("not_count_of_items") @JvmField var notCountOfItems: Int = 0

    override fun isEmpty(): Boolean = totalCount == 0
}
