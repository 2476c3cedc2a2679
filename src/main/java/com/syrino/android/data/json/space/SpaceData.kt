/*
 * Gson base model for every kind of space. Subclasses inherit its emptiness rule, which depends
 * only on the id.
 */
package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.ThemeData
import kotlin.jvm.JvmField

/**
 * Fields every kind of space carries. A space without an id counts as empty.
 */
open class SpaceData : JsonData()
{
    @SerializedName("id")               @JvmField var id: Long = DEFAULT_LONG
    @SerializedName("type")             @JvmField var type: String = DEFAULT_STRING
    @SerializedName("name")             @JvmField var name: String = DEFAULT_STRING
    @SerializedName("description")      @JvmField var description: String = DEFAULT_STRING
    @SerializedName("location")         @JvmField var location: String = DEFAULT_STRING
    @SerializedName("creator_id")       @JvmField var creatorId: Long = DEFAULT_LONG
    @SerializedName("created_at")       @JvmField var createdAt: String = DEFAULT_STRING
    @SerializedName("updated_at")       @JvmField var updatedAt: String = DEFAULT_STRING
    @SerializedName("last_activity_at") @JvmField var lastActivityAt: String = DEFAULT_STRING
    @SerializedName("theme")            @JvmField var theme: ThemeData = ThemeData()

    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()

    val isNotEmpty: Boolean
        @JvmName("isNotEmptyValue") get() = isNotEmpty()

    /**
     * Any space still holding DEFAULT_LONG as its id is empty, whatever its other fields contain;
     * for example, a named space without an id counts as empty.
     */
    override fun isEmpty(): Boolean = id == DEFAULT_LONG
}
