/*
 * Completion callback with two shapes. Kind 0 runs the action without looking at obj. Every other
 * kind casts obj to CommandError first and then runs the same action inside Feed.run, so a value
 * of another type throws and skips the action.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.models.Feed

import java.io.Serializable

class FeedCompleteConsumer(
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
                Feed.run {
                    action.run()
                }
            }
        }
    }
}
