/*
 * Passes one result or error, picked by kind, on to the wrapped callback. Kinds 0, 2 and 3 forward
 * a CommandError through MNCallback.safeInvoke, and 0 and 2 log it first. Kind 1 turns a search
 * result into a cached space, and any other kind forwards a TextGutterModel.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.User
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import java.io.Serializable
import timber.log.Timber

/** Consumer whose behaviour is picked by [kind]; results and errors go on to [callback]. */
class ResultCallbackConsumer(val kind: Int
							   , val callback: MNConsumer<Any?>
): MNConsumer<Any?>, Serializable {
	override fun acceptThrows(any:Any?) {
		when(kind) {
			0 -> {
				val error = any as CommandError
				Timber.e("Failed to request network list email: ${error.message}")
				MNCallback.safeInvoke(callback,error)
			}
			1 -> {
				val searchResult = any as SearchResultData

				// keep the current user's roles in the flex space up to date
				if (searchResult.isFlexSpace) {
					// Each of the three roles is set from the flex space's own flags and keyed by
					// its id, so a false flag is applied as well as a true one.
					val flexSpace: FlexSpaceData = searchResult.flexSpace
					User.current().toggleFlexSpaceHost(flexSpace.id, flexSpace.isHost)
					User.current().toggleFlexSpaceModerator(flexSpace.id, flexSpace.isModerator)
					User.current().toggleFlexSpaceMember(flexSpace.id, flexSpace.isMember)
				}

				// This runs for every search result, flex space or not, and the callback gets
				// whatever Spaces.cache returns rather than the raw converted space.
				callback.accept(Spaces.cache(searchResult.toSpace()))
			}
			2 -> {
				val error = any as CommandError
				Timber.e("Could not fetch more messages: ${error.message}")
				MNCallback.safeInvoke(callback,error)
			}
			3 -> {
				val error = any as CommandError
				// Same as kind 2, but without the log line.
				MNCallback.safeInvoke(callback,error)
			}
			else -> {
				val errorCB = any as TextGutterModel
				// Despite the name, the value is cast to TextGutterModel, and anything else throws
				// before the callback is called.
				MNCallback.safeInvoke(callback,errorCB)
			}
		}

	}




}
