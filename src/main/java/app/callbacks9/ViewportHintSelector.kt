package app.callbacks9

import androidx.paging.GenerationalViewportHint
import androidx.paging.LoadType
import androidx.paging.shouldPrioritizeOver

/** Keeps the newer hint only when it takes priority for [loadType]. */
class ViewportHintSelector(val loadType: LoadType) :
    suspend (GenerationalViewportHint, GenerationalViewportHint) -> GenerationalViewportHint {
    /**
     * When right does not take priority for loadType, the earlier hint left is kept.
     */
    override suspend fun invoke(
        left: GenerationalViewportHint,
        right: GenerationalViewportHint,
    ): GenerationalViewportHint =
        if (right.shouldPrioritizeOver(left, loadType)) right else left
}
