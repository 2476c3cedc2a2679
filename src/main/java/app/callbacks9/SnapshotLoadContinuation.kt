/*
 * Holds state for PageFetcherSnapshot's doLoad between suspensions: the load mutex, ten untyped
 * slots, an index, a count and the resume label.
 */
package app.callbacks9

import androidx.paging.PageFetcherSnapshot
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class SnapshotLoadContinuation(
    val snapshot: PageFetcherSnapshot<Any, Any>,
    continuation: Continuation<Any?>,
) : ContinuationImpl(continuation) {

    var loadMutex: Mutex? = null
    var savedResult: Any? = null
    var resumeLabel: Int = 0

    var temp1: Any? = null
    var temp2: Any? = null
    var temp3: Any? = null
    var temp4: Any? = null
    var temp5: Any? = null
    var temp6: Any? = null
    var temp7: Any? = null
    var temp8: Any? = null
    var temp9: Any? = null
    var temp10: Any? = null
    var savedIndex: Int = 0
    var savedCount: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        savedResult = result
        // Sets the sign bit of resumeLabel, keeping its low bits, before re-entering doLoad with
        // only the snapshot and this object, the other two arguments null.
        resumeLabel = resumeLabel or Int.MIN_VALUE
        return PageFetcherSnapshot.`_access$doLoad`(snapshot, null, null, this)
    }
}
