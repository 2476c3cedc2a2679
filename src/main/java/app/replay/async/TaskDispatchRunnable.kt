/*
 * Runs one of three deferred calls picked by type. Its inputs come from three untyped arguments
 * whose classes depend on that type.
 */
package app.replay.async

import com.datadog.android.sessionreplay.processor.RecordedDataProcessor
import com.datadog.android.sessionreplay.utils.SessionReplayRumContext
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.Utils
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import retrofit2.Callback
import retrofit2.c_2.b_2.a
import app.tasks.TaskForwardContinuation

class TaskDispatchRunnable(
	val arg0: Any,
	val arg1: Any,
	val type: Int,
	val arg2: Any
) : Runnable {
	override fun run() {
		when (type) {
			0 -> {
				(arg0 as RecordedDataProcessor).handleTouchRecords(arg1 as SessionReplayRumContext, (arg2 as List<*>))
			}
			1 -> {
				val callable = arg0 as Callable<*>
				val executor = arg1 as Executor
				val tcs = arg2 as TaskCompletionSource<Any?>
				val continuationExecutor: ExecutorService = Utils.a
				try {
					// If the callable throws, or returns something that is not a Task, the
					// exception fails tcs instead of escaping run. Otherwise the returned task is
					// continued on the given executor, wrapped around tcs.
					val task = callable.call() as Task<Any?>
					task.continueWith(executor, TaskForwardContinuation(tcs))
				} catch (e: Exception) {
					tcs.setException(e)
				}
			}
			else -> {
				val callbackWrapper = arg0 as a
				val callback = arg1 as Callback<Any?>
				val error = arg2 as Throwable
				// The callback's onFailure receives the value held in arg0's this$0 field as the
				// call, together with the stored error.
				callback.onFailure(callbackWrapper.`this$0`, error)
			}
		}
	}
}
