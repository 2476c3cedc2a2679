/*
 * Runs each time one task of a parallel executor finishes, counting down the executor's shared
 * pending counter. The task whose decrement reaches zero clears the task list and runs onSuccess.
 * Earlier finishers only log how many tasks remain.
 */
package app.async.tasks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.presenters.utils.ParallelExecutor
import timber.log.Timber
import java.io.Serializable

class ParallelTaskCompleteAction(
    val executor: ParallelExecutor,
    val task: ParallelExecutor.ParallelTask,
    val onSuccess: MNAction,
) : MNAction,
    Serializable {
    override fun runThrows() {
        val count = executor.pendingCount
        val tasks = executor.tasks
        val pending = count.get()

        // A count already at zero is left there rather than decremented to -1, so the late result
        // is dropped.
        if (pending == 0) {
            Timber.d("Pending tasks count at 0, another task probably was breakOnFailure, ignoring result...")
            tasks.clear()
            count.set(0)
        } else if (count.decrementAndGet() == 0) {
            Timber.d("All Tasks Executed!")
            tasks.clear()
            count.set(0)
            onSuccess.run()
        } else {
            Timber.d("Task '${task.logMessage}' Complete, Waiting for ${count.get()} pending tasks...")
        }
    }
}
