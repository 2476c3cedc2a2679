/*
 * Wraps a consumer in a serializable MNAction that, when run, hands it a fixed value chosen by
 * kind: a success session result, true through safeInvoke, a MoreMenuResult, or false for any
 * other kind.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.models.utils.MoreMenuResult
import java.io.Serializable

/**
 * Passes a fixed result to [callback], chosen by [kind].
 */
class TaggedCallbackAction(@JvmField val kind: Int, @JvmField val callback: MNConsumer<Any?>) : MNAction, Serializable {
    @Throws(Exception::class)
    override fun runThrows() {
        when (kind) {
            0 -> callback.accept(AppSessionResult.success())
            1 -> MNCallback.safeInvoke(callback, true)
            2 -> callback.accept(MoreMenuResult.create(11))
            else -> callback.accept(false)
        }
    }
}
