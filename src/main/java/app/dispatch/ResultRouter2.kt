/*
 * Routes one received value through the branch chosen by caseIndex, and each branch ends by
 * handing a result to the captured callback. Some branches take success data such as a session
 * result, list data or a button. Others take a CommandError, so the value passed to acceptThrows
 * must match the index. Any index outside 0 to 7 is handled as the button branch.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.AppSessionState
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

import timber.log.Timber

/**
 * Single-argument callback whose behaviour is chosen by [caseIndex]; each case
 * forwards its result or error to [callback].
 */
@Suppress("UNCHECKED_CAST")
class ResultRouter2(
    @JvmField val caseIndex: Int,
    @JvmField val callback: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(o: Any?) {
        when (caseIndex) {
            0 -> {
                val result = o as AppSessionResult
                // Both outcomes change the session state before the callback runs, so READY or
                // ERROR is set first. On success, a new success result is sent instead of the
                // received one.
                if (result.isSuccess) {
                    Timber.d("Successfully refreshed network.")
                    AppSession.changeState(AppSessionState.READY)
                    MNCallback.safeInvoke(callback, AppSessionResult.success())
                } else {
                    Timber.e("Could not refresh the network data after sign in!")
                    AppSession.changeState(AppSessionState.ERROR)
                    MNCallback.safeInvoke(callback, result)
                }
            }
            1 -> {
                // For example, a list of two conversations yields only the first one.
                val data = o as ListData<*>
                // An empty result is reported as a blank conversation
                callback.accept(if (data.items.isEmpty()) ConversationData() else data.items[0] as ConversationData)
            }
            2 -> {
                val error = o as CommandError
                LoadingDialog.close()
                callback.accept(error)
            }
            3 -> { val error = o as CommandError; Timber.w("Failed to delete introduction post: " + error.message); MNCallback.safeInvoke(callback, error) }
            4 -> Gifs.handleFetchError(callback, o as CommandError)
            5 -> {
                o as CommandError
                // The error is not passed on; the callback receives the current network instead.
                callback.accept(Network.current())
            }
            6 -> {
                val error = o as CommandError
                ConsumerUtil.acceptChecked(callback, "\$onError", error, "error", error)
            }
            7 -> {
                val data = o as ListData<*>
                // Only the items list is passed on, without the rest of the list data.
                callback.accept(data.items)
            }
            else -> {
                val component = o as LegacyButtonComponent
                MNCallback.safeInvoke(callback, component)
            }
        }
    }

}
