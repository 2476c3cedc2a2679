/*
 * Holds a tag parsed from JSON and answers feature-flag queries for it through
 * FeatureFlagContainer. Both flag overloads look the flag up in the enabledFeatures map via
 * getOrFallback. Validity rests on whether TagType accepts the type string, not on id. The
 * companion builds copies and converts a Space into tag data.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.constants.TagType
import com.syrino.android.extensions.getOrFallback
import kotlin.jvm.JvmField

class TagData : JsonData(), FeatureFlagContainer {

    @SerializedName("can_create_content") @JvmField var canCreateContent: Boolean = false
    @SerializedName("is_visible")         @JvmField var isVisible: Boolean = false
    @SerializedName("id")                 @JvmField var id: Long = -1
    @SerializedName("type")               @JvmField var type: String = ""
    @SerializedName("name")               @JvmField var name: String = ""
    @SerializedName("theme")              @JvmField var theme: ThemeData = ThemeData()
    @SerializedName("avatar_url")         @JvmField var avatarUrl: String = ""
    @SerializedName("privacy")            @JvmField var privacy: String = "public"
    @SerializedName("enabled_features")   @JvmField var enabledFeatures: Map<String, Boolean> = mutableMapOf()

    override fun isEmpty(): Boolean = !TagType.isValidTagType(type)

    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean {
        return enabledFeatures.getOrFallback(featureFlag)
    }

    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean {
        return enabledFeatures.getOrFallback(featureFlag)
    }

    companion object {
        /**
         * Copies fields one at a time. canCreateContent is left out and keeps its default of
         * false. theme and enabledFeatures are assigned by reference, so the copy shares those
         * objects with the source.
         */
        fun copyOf(data: TagData): TagData {
            return TagData().apply {
                id = data.id
                type = data.type
                name = data.name
                theme = data.theme
                avatarUrl = data.avatarUrl
                privacy = data.privacy
                isVisible = data.isVisible
                enabledFeatures = data.enabledFeatures
            }
        }

        /**
         * A null space, or one reporting isNotValid, gives a fresh default TagData instead of
         * calling toTagData.
         */
        fun fromSpace(space: Space?): TagData = when {
            space != null && !space.isNotValid() -> space.toTagData()
            else -> TagData()
        }
    }

}
