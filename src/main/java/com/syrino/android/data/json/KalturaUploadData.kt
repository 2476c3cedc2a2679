/*
 * Maps one upload record: id, owner id, status, file name and created and updated times, all kept
 * as strings.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class KalturaUploadData : JsonData()
{
    @SerializedName("id")
    @JvmField
    var id = DEFAULT_STRING

    @SerializedName("userId")
    @JvmField
    var userId = DEFAULT_STRING

    @SerializedName("status")
    @JvmField
    var status = DEFAULT_STRING

    @SerializedName("fileName")
    @JvmField
    var fileName = DEFAULT_STRING

    @SerializedName("createdAt")
    @JvmField
    var createdAt = DEFAULT_STRING

    @SerializedName("updatedAt")
    @JvmField
    var updatedAt = DEFAULT_STRING

    private val isEmptyData = id.isBlank()

    /**
     * Blank means empty or whitespace only, so an id such as "  " also makes the record empty.
     */
    override fun isEmpty() = id.isBlank()
}
