package com.syrino.android.presenters.utils

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

/**
 * A utility for safely executing successive chained calls. Each call in the chain is treated as
 * a separate task that can either complete or fail.
 *
 * Example usage:
 *
 *  ChainedExecutor()
 *      .addTask(ChainedTask("Running Task 1", true) { onSuccess, onError -> safelyExecuteTask1(onSuccess, onError) })
 *      .addTask(ChainedTask("Running Task 2", true) { onSuccess, onError -> safelyExecuteTask2(onSuccess, onError) })
 *      .addTask(ChainedTask("Running Task 3", true) { onSuccess, onError -> safelyExecuteTask3(onSuccess, onError) })
 *      .execute(onSuccessAction, onError)
 *
 * In this example, each task, when it completes without error, will automatically trigger the
 * next task in the chain. When all tasks are complete, the "onSuccess" callback will be invoked;
 * the ChainedTask's execute() method should be passed this action and should invoke this when
 * completed successfully.
 *
 * In the event of failure, the appropriate callback should be invoked with the resulting error,
 * which will stop the execution of the chain if the task breaks on failure.
 */
class ChainedExecutor {

    /**
     * A single step in the chain. The task must call exactly one of the two callbacks it is given,
     * or the chain stalls and the executor's own callbacks never fire.
     */
    class ChainedTask(
            val logMessage: String,
            val breakOnFailure: Boolean,
            private val taskCallback: MNBiConsumer<MNAction, MNConsumer<CommandError>>,
    ) {

        fun execute(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
            Timber.d("Executing Task: $logMessage")
            MNCallback.safeInvoke(taskCallback, onSuccess, onError)
        }
    }

    internal val tasks = ArrayList<ChainedTask>()
    /**
     * Index of the next task to start. It only grows, so one executor runs its chain once; calling
     * execute again after the chain finishes reads past the end of the list.
     */
    internal val nextTaskIndex = AtomicInteger(0)

    val isEmpty: Boolean
        get() = tasks.isEmpty()

    val isNotEmpty: Boolean
        get() = tasks.isNotEmpty()

    fun addTask(task: ChainedTask): ChainedExecutor {
        Timber.d("Queueing Task: ${task.logMessage}")
        tasks.add(task)
        return this
    }

    @JvmOverloads
    fun execute(
            onSuccess: MNAction,
            onError: MNConsumer<CommandError> = MNConsumer { },
    ) {
        // With no tasks the chain counts as done, so onSuccess still fires rather than nothing
        // happening.
        if (tasks.isEmpty()) {
            Timber.w("Task Chain Empty!")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        // Advances before the task runs, so the callbacks below see the index already pointing one
        // past this task. With three tasks, after the third starts the index is 3 and the size
        // check sends the chain to onSuccess.
        val chainedTask = tasks.get(nextTaskIndex.getAndIncrement())

        chainedTask.execute(
                onSuccess = MNAction {
                    // Run the next queued task, or finish once every task has run
                    if (nextTaskIndex.get() < tasks.size) {
                        execute(onSuccess, onError)
                    } else {
                        MNCallback.safeInvoke(onSuccess)
                    }
                },
                onError = MNConsumer<CommandError> { error ->
                    if (chainedTask.breakOnFailure) {
                        MNCallback.safeInvoke(onError, error)
                    } else if (nextTaskIndex.get() < tasks.size) {
                        execute(onSuccess, onError)
                    } else {
                        MNCallback.safeInvoke(onSuccess)
                    }
                },
        )
    }

}
