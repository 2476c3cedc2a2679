/*
 * Holds the state that PagingDataDiffer's presentNewList keeps across a suspension: the differ,
 * the old and new load states, the presenter, the changed flag and the resume label.
 */
package app.callbacks9

import androidx.paging.LoadStates
import androidx.paging.PagePresenter
import androidx.paging.PagingDataDiffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class DifferPresentContinuation(
    val differ: PagingDataDiffer<Any>,
    continuation: Continuation<Any?>,
) : ContinuationImpl(continuation) {
    var currentDiffer: PagingDataDiffer<*>? = null

    var oldStates: LoadStates? = null

    var newStates: LoadStates? = null

    var presenter: PagePresenter<*>? = null

    var changed: Ref.BooleanRef? = null

    var resultFlag: Boolean = false

    var rawResult: Any? = null

    var resumeLabel: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.rawResult = result
        // Tags resumeLabel with the sign bit, keeping its low bits, then re-enters presentNewList
        // with differ and this object, and null, zero or false for every other argument.
        this.resumeLabel = resumeLabel or Int.MIN_VALUE
        return PagingDataDiffer.`_access$presentNewList`(
            differ,
            null,
            0,
            0,
            false,
            null,
            null,
            null,
            this,
        )
    }
}
