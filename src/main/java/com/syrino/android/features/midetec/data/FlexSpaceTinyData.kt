/*
 * Gson fills a navigation-list space from JSON. The FeatureFlagContainer overrides answer flag
 * queries from its enabled_features map, and updateColor replaces the colour in place after
 * parsing.
 */
package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.getOrFallback

/**
 * A space as the navigation lists show it.
 */
class FlexSpaceTinyData : JsonData(), FeatureFlagContainer
{
    @JvmField @SerializedName("id") var id: Long = DEFAULT_LONG
    @JvmField @SerializedName("collection_id") var collectionId: Long = DEFAULT_LONG
    @JvmField @SerializedName("position") var position: Int = DEFAULT_INT
    @JvmField @SerializedName("name") var name: String = DEFAULT_STRING
    // Privacy defaults to "public" when the JSON leaves it out.
    @JvmField @SerializedName("privacy") var privacy: String = "public"
    @JvmField @SerializedName("avatar_url") var avatarUrl: String = DEFAULT_STRING
    @JvmField @SerializedName("avatar_dark_mode_url") var darkAvatarUrl: String = DEFAULT_STRING
    @JvmField @SerializedName("updated_at") var updatedAt: String = DEFAULT_STRING
    @JvmField @SerializedName("is_member") var isMember: Boolean = false
    @JvmField @SerializedName("color") var color: String = DEFAULT_STRING
    // Both isFeatureFlagEnabled overloads read this one map through getOrFallback.
    @JvmField @SerializedName("enabled_features") var enabledFeatures: MutableMap<String, Boolean> = mutableMapOf()

    // This overwrites color on the same object, so every holder of the reference sees the new
    // value.
    fun updateColor(color: String)
    {
        this.color = color
    }

    // FeatureFlag and TransitionalFeatureFlag go through the same getOrFallback lookup on
    // enabledFeatures.
    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean = enabledFeatures.getOrFallback(featureFlag)

    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean = enabledFeatures.getOrFallback(featureFlag)

    // Empty when the id kept DEFAULT_LONG.
    override fun isEmpty() = id == DEFAULT_LONG
}
