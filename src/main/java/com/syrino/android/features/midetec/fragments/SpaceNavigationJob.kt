/*
 * Sends a command to open the space of a search result through the fragment's navigation bus, and
 * must run in a coroutine.
 */
package com.syrino.android.features.midetec.fragments

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.extensions.navigationBus

internal suspend fun spaceNavigationJob(
    fragment: FlexSpaceCollectionFragment,
    data: SearchResultData
) {
    fragment.navigationBus.send(NavigateToSpace(data.flexSpace.id))
}
