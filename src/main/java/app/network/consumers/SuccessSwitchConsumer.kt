/*
 * Kinds 0 and 1 run the action the same way inside NetworkPresenter.run and ignore obj. Every
 * other kind requires a String and invokes the action through MNCallback.safeInvoke instead of
 * calling it directly.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter

import java.io.Serializable

/**
 * Runs [action] for a result whose type depends on [kind].
 */
class SuccessSwitchConsumer(
        @JvmField val kind: Int,
        @JvmField val action: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> NetworkPresenter.run {
                //on success
                action.run()
            }
            1 -> NetworkPresenter.run {
                //on success
                action.run()
            }

            else -> {
                // A null or non-String obj throws here, so safeInvoke is never reached.
                val text = obj as String
                MNCallback.safeInvoke(action)
            }
        }
    }
}
