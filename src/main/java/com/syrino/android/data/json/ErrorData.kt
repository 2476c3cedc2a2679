/*
 * Error payload that is empty only when error is blank and spaceId is -1 or lower, so either field
 * being set makes it non-empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

class ErrorData : JsonData() {
    @SerializedName("error")
    var error = ""

    @SerializedName("space_id")
    var spaceId = -1L
    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()


    override fun isEmpty(): Boolean =
        error.isBlank() && spaceId <= -1
}
