/*
 * Serializable callback that does one of two jobs depending on kind, with owner and payload cast
 * to different types for each job. For kind 0 it runs after a chained task finishes. If the
 * executor's next task index has passed the end of its task list, it empties the list and fires
 * the completion action. Otherwise it asks the executor to run on. For other kinds it shows a dark
 * loading dialog, sets a shared counter to 100 and toggles the post's bookmark.
 */
package app.async.tasks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.ui.dialogs.LoadingDialog
import app.feed.callbacks.SwitchingDialogAction
import app.consumers2.ErrorConsumer
import timber.log.Timber
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

/**
 * A wrong type for owner or payload in the chosen branch throws ClassCastException at the cast.
 */
class ChainAdvanceAction(
    val kind: Int,
    val onError: MNConsumer<Any?>,
    val payload: Serializable,
    val owner: Any,
) : MNAction,
    Serializable {
    override fun runThrows() {
        // Kind 0 advances a chained executor; any other kind toggles a post's bookmark
        when (kind) {
            0 -> {
                val executor = owner as ChainedExecutor
                val action = payload as MNAction
                val index = executor.nextTaskIndex.get()
                val tasks = executor.tasks
                // With 3 tasks and nextTaskIndex 3, the chain is done and completion runs here.
                if (index >= tasks.size) {
                    Timber.d("All Tasks Executed!")
                    // The list is emptied before the completion action runs, so that action sees
                    // no leftover tasks.
                    tasks.clear()
                    MNCallback.safeInvoke(action)
                } else {
                    Timber.d("Task Complete, Iterating Next Task...")
                    executor.execute(action, onError)
                }
            }
            else -> {
                val counter = owner as AtomicInteger
                val post = payload as PostCard
                Timber.d("Toggle Bookmark Selected")
                LoadingDialog.showDark()
                counter.set(100)
                post.toggleBookmark(
                    FragmentNavigator.getSubscriptionHandler(),
                    SwitchingDialogAction(
                        post,
                        onError,
                        3,
                    ),
                    ErrorConsumer(8),
                )
            }
        }
    }
}
