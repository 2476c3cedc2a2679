package com.syrino.android.app.models.spaces

/**
 * Anything that carries the server's enabled_features map and answers flag checks from it.
 */
interface FeatureFlagContainer {
    fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean
    fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean
}
