package app.callbacks9

import androidx.paging.GenerationalViewportHint
import androidx.paging.LoadType
import androidx.paging.PageFetcherSnapshot
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs a load of [loadType] on the snapshot for every hint it receives.
 */
class SnapshotLoadCollector<Key : Any, Value : Any>(
    val snapshot: PageFetcherSnapshot<Key, Value>,
    val loadType: LoadType,
) : FlowCollector<GenerationalViewportHint> {
    /**
     * The next hint is not handled until this doLoad returns, so loads run one at a time.
     */
    override suspend fun emit(hint: GenerationalViewportHint) {
        snapshot.doLoad(loadType, hint)
    }
}
