/*
 * Sends a navigation command that opens the feed feature of the space whose id is the given tag's
 * id.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.navigationBus

internal suspend fun PostFragment.navigateToSpaceAction(tag: Tag) {
    navigationBus.send(NavigateToSpace(spaceId = tag.id, selectedFeature = "feed"))
}
