/*
 * Decides whether content may be created. The feature flag must be on, and the user must host or
 * moderate the tag, or be a member while the member-creation flag is on.
 */
package com.syrino.android.data.models

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.extensions.getOrFallback

class CreationFlagCheck(private val featureFlags: Map<String, Boolean>, private val isHostOrModeratorOfTag: Boolean, private val isMemberOfTag: Boolean) : (FeatureFlag, FeatureFlag) -> Boolean
{
    override fun invoke(featureFlag: FeatureFlag, memberCreationFlag: FeatureFlag): Boolean
    {
        // Hosts and moderators skip the member flag, but not the feature flag.
        return featureFlags.getOrFallback(featureFlag) &&
            ( isHostOrModeratorOfTag || ( isMemberOfTag && featureFlags.getOrFallback(memberCreationFlag) ) )

    }
}
