/*
 * Gson fills these fields from a collection's JSON by the names in @SerializedName. Any key
 * missing from the JSON keeps the initial value written here.
 */
package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A collection (group) of spaces in a network's navigation.
 */
class FlexSpaceCollectionData : JsonData()
{
    @JvmField @SerializedName("id") var id: Long = DEFAULT_LONG
    @JvmField @SerializedName("space_id") var spaceId: Long = DEFAULT_LONG
    @JvmField @SerializedName("name") var name: String = DEFAULT_STRING
    @JvmField @SerializedName("position") var position: Int = DEFAULT_INT
    /**
     * When the JSON leaves this key out, the collection counts as visible to members.
     */
    @JvmField @SerializedName("is_visible_to_members") var isVisibleToMembers: Boolean = true
    @JvmField @SerializedName("space_count") var spaceCount: Int = 0
    @JvmField @SerializedName("member_space_count") var memberSpaceCount: Int = 0
    @JvmField @SerializedName("collection_space_count") var collectionSpaceCount: Int = 0
    @JvmField @SerializedName("enabled_features") var enabledFeatures: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * An object whose id still holds DEFAULT_LONG counts as empty, whatever the other fields hold.
     */
    override fun isEmpty() = id == DEFAULT_LONG
}
