/*
 * Runs the captured action in one of two ways, chosen by kind. Kind 0 is given a CommandError: it
 * logs a general warning and passes the action to MNCallback.safeInvoke. Every other kind expects
 * a ContainerModel and calls run directly.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.ContainerModel
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer that runs [action] in a way selected by [kind].
 */
class TaggedActionConsumer(
    @JvmField val kind: Int,
    @JvmField val action: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            0 -> {
                val error = arg as CommandError
                Timber.w("Some errors may have occurred during fetching relevant data. See logs.")
                // The action is called only after the warning is logged, whatever the error held.
                MNCallback.safeInvoke(action)
            }
            else -> {
                val model = arg as ContainerModel
                action.run()
            }
        }
    }
}
