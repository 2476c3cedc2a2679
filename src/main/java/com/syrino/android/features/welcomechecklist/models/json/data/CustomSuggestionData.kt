package com.syrino.android.features.welcomechecklist.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.midetec.data.FlexSpaceTinyData

/**
 * A suggestion a host wrote, pointing at one of the network's spaces.
 */
class CustomSuggestionData : SuggestionData()
{
    @JvmField @SerializedName("flex_space") var flexSpace: FlexSpaceTinyData = FlexSpaceTinyData()
}
