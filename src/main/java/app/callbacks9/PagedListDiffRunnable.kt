/*
 * Computes the diff between two paged lists' null-padded contents off the main thread, then hands
 * it to a PagedListLatchRunnable on the differ's main-thread executor. The suppressions let the
 * file reach the paging library's internal members. The latch constructor receives `lastSnapshot`
 * in its `currentList` slot and `currentList` in its `lastSnapshot` slot, so keep that argument
 * order when editing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.callbacks9

import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.paging.RecordingCallback
import androidx.paging.computeDiff

class PagedListDiffRunnable<T : Any>(
    val currentList: PagedList<T>,
    val newSnapshot: PagedList<T>,
    val differ: AsyncPagedListDiffer<T>,
    val generation: Int,
    val lastSnapshot: PagedList<T>,
    val recordingCallback: RecordingCallback,
    val onCommit: Runnable
) : Runnable {

    override fun run() {
        // The item comparison comes from the differ's config, so it matches the callback the
        // differ itself uses.
        val diffResult = computeDiff(
            currentList.nullPaddedList,
            newSnapshot.nullPaddedList,
            differ.config.diffCallback
        )

        // The diff is computed here; latching the result happens on the main thread.
        differ.mainThreadExecutor.execute(
            PagedListLatchRunnable(
                differ,
                generation,
                lastSnapshot,
                newSnapshot,
                diffResult,
                recordingCallback,
                currentList,
                onCommit
            )
        )
    }
}
