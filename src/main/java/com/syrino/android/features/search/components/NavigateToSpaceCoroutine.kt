package com.syrino.android.features.search.components

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.CoroutineScope

/** Coroutine that sends navigation to the space of the given event page result. */
fun navigateToSpaceCoroutine(component: SearchResultEventPageComponent): suspend CoroutineScope.() -> Unit = {
    MBApplication.navigationBus.send(NavigateToSpace(component.model.spaceId, attribution = "event_page"))
}
