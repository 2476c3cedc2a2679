/*
 * Implements two separate callbacks over the same two untyped fields. As an MNResponder, it reads
 * them as a fragment and a checkbox model. As a Continuation, it reads them as a request tracker
 * and a key. Invoking the interface that does not match the constructor arguments throws a
 * ClassCastException.
 */
package app.features.ready

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.ui.components.CheckBoxModel

class RecordToggleResponder(val owner: Any, val payload: Any) : Continuation<Any, Any>, MNResponder<Any, Any> {

    @Throws(Exception::class)
    override fun accept(value: Any): Any {
        val result = owner as ReadyToGoFragment
        val model = payload as CheckBoxModel
        val component = value as CheckBoxModel
        // This stores the inverse of the payload checkbox: checked true gives shouldRecord false.
        // The method always returns true.
        result.broadcast.shouldRecord = !model.isChecked
        return true;
    }

    @Throws(Exception::class)
    override fun then(task: Task<Any>): Any {
        val result = owner as PendingRequestTracker
        val key = payload as String
        // The key is removed while holding the tracker's lock, and the same Task is returned to
        // the chain unchanged.
        synchronized(result) {
            result.requests.remove(key)
            return task
        }
    }

}
