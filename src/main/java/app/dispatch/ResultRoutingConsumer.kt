/*
 * Adapts results from refreshes, sign-up, space and bundle loads, file picks and gutter models
 * into calls on one stored callback, choosing the branch by kind. Kind 1 also sets the AppSession
 * state before reporting. Kinds 2 and 4 pass the value through with a plain accept, while the
 * others go through MNCallback.safeInvoke. A param whose type does not match the kind throws
 * ClassCastException.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.AppSessionState
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import timber.log.Timber
import java.io.Serializable

// Routes a result to [callback]; the handling is selected by [kind].
class ResultRoutingConsumer(val kind: Int, val callback: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(param: Any?) {
        when (kind) {
            0 -> {
                val commandError = param as CommandError
                Timber.d("Refresh Failed: ${commandError.message}")
                // A failed refresh is reported as false, and the error itself is only logged.
                MNCallback.safeInvoke(callback, false)
            }
            1 -> {
                val appSessionResult = param as AppSessionResult
                // On success the callback gets a fresh success result, not the one passed in. On
                // failure the original result is forwarded. In both cases the session state is set
                // before the callback runs.
                if (appSessionResult.isSuccess) { Timber.d("Successfully refreshed network."); AppSession.changeState(AppSessionState.READY); MNCallback.safeInvoke(callback, AppSessionResult.success()) }
                else { Timber.e("Could not refresh the network data after sign up!"); AppSession.changeState(AppSessionState.ERROR); MNCallback.safeInvoke(callback, appSessionResult) }
            }
            2 -> {
                // The space is handed on unchanged. Kind 4 does the same for bundle data.
                val ownableSpace = param as OwnableSpace
                callback.accept(ownableSpace)
            }
            3 -> {
                val commandError = param as CommandError
                Timber.w("Failed to create introduction post: ${commandError.message}")
                // Unlike kind 0, this forwards the error object rather than false.
                MNCallback.safeInvoke(callback, commandError)
            }
            4 -> {
                val bundleData = param as BundleData
                callback.accept(bundleData)
            }
            5 -> {
                val optional = param as MNOptional<*>
                // The optional's value may be null. The callback fires only when a file is present
                // and is an image; for any other case it is never called.
                val fileInfo = optional.value as LocalFileInfo?
                if (fileInfo != null && fileInfo.isImage) MNCallback.safeInvoke(callback, fileInfo)
            }
            else -> {
                val model = param as TextGutterModel
                MNCallback.safeInvoke(callback, model)
            }
        }
    }
}
