/*
 * Runs the same action for either outcome. Kind 0 accepts any value, including null. Every other
 * kind first casts obj to CommandError, so a value of another type throws and the action is
 * skipped.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter

import java.io.Serializable

class PostRefreshConsumer(
        @JvmField val kind: Int,
        @JvmField val action: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> NetworkPresenter.run {
                action.run()
            }

            else -> {
                val error = obj as CommandError
                action.run()
            }
        }
    }
}
