/*
 * Runs on the main thread with a diff that was already computed. It commits the new snapshot
 * through the differ's internal latch only if this run's generation still equals the highest
 * scheduled one. A newer submission therefore silently drops this result, and `onCommit` is then
 * not passed on.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.callbacks9

import androidx.paging.AsyncPagedListDiffer
import androidx.paging.NullPaddedDiffResult
import androidx.paging.PagedList
import androidx.paging.RecordingCallback

class PagedListLatchRunnable<T : Any>(
    val differ: AsyncPagedListDiffer<T>,
    val generation: Int,
    val currentList: PagedList<T>,
    val newSnapshot: PagedList<T>,
    val diffResult: NullPaddedDiffResult,
    val recordingCallback: RecordingCallback,
    val lastSnapshot: PagedList<T>,
    val onCommit: Runnable
) : Runnable {

    override fun run() {
        // Only latch if no newer submission has been scheduled in the meantime.
        if (differ.maxScheduledGeneration == generation) {
            // `lastLoad()` is read from the list that was current when PagedListDiffRunnable
            // started the diff.
            differ.latchPagedList(
                currentList,
                newSnapshot,
                diffResult,
                recordingCallback,
                lastSnapshot.lastLoad(),
                onCommit
            )
        }
    }
}
