package com.syrino.android.features.feed.screens

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.detail.comments.components.CommentComponent

/** Collects the fragment's event bus while this comment component is at least started,
 * handing each event to the fragment together with a callback bound to this comment.
 */
suspend fun CommentComponent.collectEvents(
    fragment : PostDetailFragment,
    adapter  : PostDetailFragment.RecyclerAdapter,
)
{
    // Collection stops when the lifecycle falls below STARTED and restarts on return, so events
    // that arrive while stopped are not handled here.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.eventBus.subscribe().collect { event ->
            fragment.handleEvent(event, CommentEventCallback(0, adapter, this@collectEvents))
        }
    }
}
