/*
 * Takes one result or error, does side work picked by kind, such as logging or finalizing the
 * session, and then passes a value on to the wrapped callback. Kinds 0 and 2 pass it through
 * MNCallback.safeInvoke, and the other kinds call callback.accept directly.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import java.io.Serializable
import timber.log.Timber

/** Consumer whose behaviour is picked by [kind]; results and errors go on to [callback]. */
class ConsumerSwitch(val kind:Int,
						   val callback:MNConsumer<Any?>
): MNConsumer<Any?>, Serializable {
	override fun acceptThrows(any:Any?) {
		when(kind) {
			0 -> {
				val result = any as AppSessionResult
				// The session is finalized only on success and before the callback runs; a failed
				// result is still passed on unchanged.
				if(result.isSuccess)
					AppSession.finalizeNewSession(AppSession.getUserToken())
				MNCallback.safeInvoke(callback,result)
			}
			1 -> {  // hands on only the member items
				val listData = any as ListData<*>
				// The callback gets the list's items, not the ListData wrapper; kind 4 passes the
				// whole ListData instead.
				callback.accept(listData.items)
			}
			2 -> {
				val error = any as CommandError
				Timber.e("Could not fetch more messages: ${error.message}")
				MNCallback.safeInvoke(callback,error)
			}
			3 -> {
				val error = any as CommandError
				Timber.d("Failed to query for hashtags: ${error.message}")
				callback.accept(error)
			}
			4 -> {
				val listData = any as ListData<*>
				callback.accept(listData)
			}
			else -> {
				// Every kind above 4 expects a CommandError, so any other value throws at this
				// cast before anything is logged.
				val error = any as CommandError
				Timber.e("Could not perform Welcome Checklist fetch: ${error.message}")
				callback.accept(any)
			}
		}
	}
}
