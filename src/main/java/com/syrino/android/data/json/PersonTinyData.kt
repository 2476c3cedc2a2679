package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Smallest person reference: id and name parts.
 */
class PersonTinyData : JsonData()
{
    @SerializedName("id")
    var id = DEFAULT_LONG

    @SerializedName("name")
    var name = DEFAULT_STRING

    @SerializedName("first_name")
    var firstName = DEFAULT_STRING

    @SerializedName("last_name")
    var lastName = DEFAULT_STRING

    override fun isEmpty(): Boolean
    {
        // Empty while id is still at or below the -1 sentinel.
        return id <= DEFAULT_LONG
    }
}
