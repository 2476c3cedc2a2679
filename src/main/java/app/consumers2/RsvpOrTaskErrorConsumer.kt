/*
 * Callback with two jobs set by its constructor. The RSVP form receives a boolean and either
 * forwards it to the RSVP update consumer or, when the event's state does not allow a direct
 * answer, shows a choice dialog or runs a closed-RSVP action. The task form receives a task
 * failure and uses the executor's pending counter to decide whether to abort the task list, finish
 * it, or keep waiting.
 */
package app.consumers2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.dialogs.SmallDialog
import app.dispatch11.DeepLinkActionRunnable2
import timber.log.Timber
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Kind 0 handles an RSVP click on an event, kind 1 handles the failure of a [ParallelExecutor] task.
 */
class RsvpOrTaskErrorConsumer : MNConsumer<Any?>, Serializable {

    constructor(event: Event, rsvp: RsvpResponse, updateRsvpAction: RsvpMarkConsumer, finalResponse: Ref.ObjectRef<RsvpResponse>) {
        this.kind = 0
        this.subject = event
        this.res = rsvp
        this.reactionChange = updateRsvpAction
        this.finalResponse = finalResponse
    }

    constructor(executor: ParallelExecutor, execTask: ParallelExecutor.ParallelTask, onSuccess: MNAction, onError: MNConsumer<Any?>) {
        this.kind = 1
        this.subject = executor
        this.otherExecTask = execTask
        this.mnAction = onSuccess
        this.onError = onError
    }
    private val kind: Int
    private var subject: Any? = null
    private var res: Any? = null
    private var reactionChange: RsvpMarkConsumer? = null
    private var finalResponse: Ref.ObjectRef<RsvpResponse>? = null
    private var mnAction: MNAction? = null
    private var otherExecTask: ParallelExecutor.ParallelTask? = null
    private var onError: MNConsumer<Any?>? = null
    @Throws(Exception:: class)
    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> {
                val event = subject as Event
                val response = res as RsvpResponse
                val finalResponse = finalResponse!!
                val value = obj as Boolean

                // The direct update happens only for a real response (not NONE) when the user has
                // no RSVP yet or may still RSVP.
                if ((!event.hasUserRsvp() && response != RsvpResponse.NONE) || (response != RsvpResponse.NONE && event.canUserRsvp)
                ) {
                    reactionChange!!.accept(value)
                } else {
                    val action: MNAction  = RsvpClosedDialogAction(event, finalResponse, reactionChange!!, value)
                    // Here the response must be NONE, because a user who can RSVP with a real
                    // response took the direct path; the three-choice dialog lets them pick an
                    // answer.
                    if (event.canUserRsvp) {
                        val dialog = SmallDialog.SmallDialogBuilder()
                        dialog.addAction(ActionWithTitle(R.string.going, RsvpOrPostAction(finalResponse, reactionChange!!, value)))
                        dialog.addAction(ActionWithTitle(R.string.maybe, RsvpMaybeAction(finalResponse, reactionChange!!, value)))
                        dialog.addAction(ActionWithTitle(R.string.not_going, RsvpNoOrConversationAction(finalResponse, reactionChange!!, value)))
                        dialog.show()
                    } else if (response == RsvpResponse.NONE) {
                        val dialog = SmallDialog.SmallDialogBuilder()
                        dialog.addAction(ActionWithTitle(R.string.not_going, DeepLinkActionRunnable2(action, 2)))
                        dialog.show()
                    } else {
                        action.run()
                    }
                }
            }
            else -> {
                val executor = subject as ParallelExecutor
                val task = otherExecTask!!
                val error = obj as CommandError
                Timber.w("Task '${task.logMessage}' Failed with Error: '${error.message}'")
                val pendingTasks = executor.pendingCount
                // A count of zero means an earlier breakOnFailure task already stopped the list
                // and reported its error, so this error is dropped.
                if (pendingTasks.get() == 0) {
                    Timber.d("Pending tasks at 0, another task probably was breakOnFailure, ignoring error...")
                } else if (task.breakOnFailure) {
                    Timber.e("Breaking Task List")
                    // Zeroing the count sends every later failure into the branch above, so they
                    // are ignored instead of reporting again.
                    pendingTasks.set(0)
                    onError!!.accept(error)
                } else if (pendingTasks.decrementAndGet() == 0) {
                    Timber.d("Ignoring Error, All Tasks Executed!")

                    executor.tasks.clear()
                    pendingTasks.set(0)
                    MNCallback.safeInvoke(mnAction)
                } else {
                    Timber.d("Ignoring Error, Waiting for ${pendingTasks.get()} pending tasks...")
                }
            }
        }
    }
}
