/*
 * Forwards a received value to callback according to caseIndex. Only index 0 changes the value: it
 * logs a warning and wraps the termination CommandError in AppSessionResult.generalFailure. Index
 * 1 passes AssetData unchanged, and every other index passes a CommandError through unchanged.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import timber.log.Timber
import java.io.Serializable

class TerminateFailureConsumer(
    val caseIndex : Int,
    val callback  : MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) { when (caseIndex) {
        0 -> { val e = obj as CommandError
            Timber.w("Failed to terminate user account: ${e.message}")
            MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(e))
        }
        1 -> { val asset = obj as AssetData
            MNCallback.safeInvoke(callback, asset)
        }
        2 -> { val e = obj as CommandError
            MNCallback.safeInvoke(callback, e)
        }
        else -> { val e = obj as CommandError
            MNCallback.safeInvoke(callback, e)
        }
    }}
}
