/*
 * Maps a Feature to its ownable-space-feature string by delegating to toOwnableSpaceFeature.
 */
package app.dispatch7

import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.features.midetec.data.OwnableSpaceFeature

object FeatureToOwnableMapper : (Feature<*>) -> String {
    @OwnableSpaceFeature override fun invoke(feature: Feature<*>): String = feature.toOwnableSpaceFeature()
}
