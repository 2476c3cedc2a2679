/*
 * Forwards private-chat events from the app-wide event bus to a callback, but only while the owner
 * is at least in lifecycleState. The flow is taken once per call, and repeatOnLifecycle restarts
 * collection each time the owner re-enters that state and cancels it when the owner drops below.
 * Events of any other type are skipped.
 */
package com.syrino.android.features.chat.api

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.api.events.PrivateChatEvent

import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class TogglePrivateChatHandler {

    @JvmOverloads
    fun subscribeToEvent(
        component: LifecycleOwner,
        lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
        action: (PrivateChatEvent) -> Unit
    ) {
        val flow = MBApplication.eventBus.subscribe()

        component.lifecycleScope.launch {
            component.repeatOnLifecycle(lifecycleState) {
                flow
                    .collect {
                        if (it is PrivateChatEvent) {
                            action(it)
                        }
                    }
            }
        }
    }
}
