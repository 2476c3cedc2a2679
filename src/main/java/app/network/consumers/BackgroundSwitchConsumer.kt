/*
 * Runs the stored action for one of five callback shapes picked by kind. Kinds 1 to 3 cast obj to
 * the expected type and then run it. The last branch unwraps an optional, and when a value is
 * present it sets that value as the current user's new background before running the action.
 */
package app.network.consumers

import android.content.Intent
import android.graphics.Bitmap

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.Feed

import java.io.Serializable

class BackgroundSwitchConsumer(
        @JvmField val kind: Int,
        @JvmField val action: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> NetworkPresenter.run {
                action.run()
            }

            1 -> {
                val intent = obj as Intent
                action.run()
            }

            2 -> {
                obj as Int
                Feed.run {
                    action.run()
                }
            }

            3 -> {
                val buttonModel = obj as ButtonModel
                action.run()
            }

            else -> {
                val optional = obj as MNOptional<Any?>
                // An empty optional skips the update, but the action still runs. A present value
                // that is not a Bitmap throws at the cast, and the action is skipped.
                if (optional.isPresent()) {
                    User.current().setNewBackground(optional.value as Bitmap)
                }
                action.run()
            }
        }
    }
}
