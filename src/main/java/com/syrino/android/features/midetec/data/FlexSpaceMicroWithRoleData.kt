/*
 * Gson maps one entry of a member's space list onto these fields by their JSON names.
 */
package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A space a member belongs to, with the member's role in it.
 */
class FlexSpaceMicroWithRoleData : JsonData()
{
    @JvmField @SerializedName("id") var id: Long = DEFAULT_LONG
    @JvmField @SerializedName("name") var name: String = DEFAULT_STRING
    @JvmField @SerializedName("avatar_url") var avatarUrl: String = DEFAULT_STRING
    @JvmField @SerializedName("role") var role: String = DEFAULT_STRING
    @JvmField @SerializedName("collection_id") var collectionId: Long = DEFAULT_LONG

    /**
     * Empty means no id arrived; name, avatar and role are not checked.
     */
    override fun isEmpty() = id == DEFAULT_LONG
}
