/*
 * Handles the failure of one task in a chained executor. If the task is marked breakOnFailure, the
 * error goes to onError and the chain stops. Otherwise the error is ignored and the chain
 * continues: with no tasks left it clears the list and calls onSuccess, or else it asks the
 * executor to run the next task.
 */
package app.async.tasks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.ChainedExecutor
import timber.log.Timber
import java.io.Serializable

class ChainTaskErrorConsumer(
    val task: ChainedExecutor.ChainedTask,
    val onError: MNConsumer<Any?>,
    val executor: ChainedExecutor,
    val onSuccess: MNAction,
) : MNConsumer<Any?>,
    Serializable {
    override fun acceptThrows(error: Any?) {
        // The error must be a CommandError; any other value throws here.
        error as CommandError

        Timber.w("Task \"${task.logMessage}\" Failed with Error: ${error.message}")

        if (task.breakOnFailure) {
            Timber.e("Breaking Task Chain")
            MNCallback.safeInvoke(onError, error)
        } else {
            val index = executor.nextTaskIndex.get()
            val tasks = executor.tasks

            if (index >= tasks.size) {
                Timber.d("All Tasks Executed!")
                tasks.clear()
                MNCallback.safeInvoke(onSuccess)
            } else {
                Timber.d("Ignoring Error, Iterating Next Task...")
                executor.execute(onSuccess, onError)
            }
        }
    }
}
