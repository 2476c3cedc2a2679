package com.syrino.android.presenters.utils

import app.async.tasks.ParallelTaskCompleteAction
import app.consumers2.RsvpOrTaskErrorConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

/**
 * Starts every queued task at once and calls onSuccess when all of them have completed. A failing
 * task that breaks on failure sends its error to onError; one that does not counts as done.
 */
class ParallelExecutor {

    /**
     * One task of the batch. The task must call exactly one of the two callbacks it is given, or
     * the batch never finishes.
     */
    class ParallelTask(
            val logMessage: String,
            val breakOnFailure: Boolean,
            private val taskCallback: MNBiConsumer<MNAction, MNConsumer<CommandError>>,
    ) {

        fun execute(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
            Timber.d("Executing Task: $logMessage")
            MNCallback.safeInvoke(taskCallback, onSuccess, onError)
        }
    }

    val tasks = ArrayList<ParallelTask>()

    /**
     * Tasks still running. Completion and error handlers count it down; zero means the batch is
     * over and later results are ignored.
     */
    val pendingCount = AtomicInteger(0)

    fun addTask(task: ParallelTask): ParallelExecutor {
        Timber.d("Queueing Task: ${task.logMessage}")
        tasks.add(task)
        return this
    }

    @JvmOverloads
    fun execute(
            onSuccess: MNAction,
            onError: MNConsumer<CommandError> = MNConsumer { },
    ) {
        // With no tasks the batch counts as done, so onSuccess still fires.
        if (tasks.isEmpty()) {
            Timber.w("Task List Empty!")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        @Suppress("UNCHECKED_CAST")
        val errorConsumer = onError as MNConsumer<Any?>
        pendingCount.set(tasks.size)
        // A copy is iterated because the last completing task clears the list.
        for (task in ArrayList(tasks)) {
            task.execute(
                    ParallelTaskCompleteAction(this, task, onSuccess),
                    RsvpOrTaskErrorConsumer(this, task, onSuccess, errorConsumer),
            )
        }
    }
}
