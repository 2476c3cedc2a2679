package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A network's navigation: its space collections and the spaces in them.
 */
class NavigationMenuData : JsonData()
{
    @JvmField @SerializedName("flex_space_collections") var flexSpaceCollections: List<FlexSpaceCollectionData> = emptyList()
    @JvmField @SerializedName("spaces") var spaces: List<FlexSpaceTinyData> = emptyList()

    override fun isEmpty() = flexSpaceCollections.isEmpty() && spaces.isEmpty()
}
