/*
 * Runs the stored click action through MNCallback.safeInvoke whenever a result arrives, ignoring
 * the delivered data.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

class IconGutterClickConsumer(val kind: Int, val onClicked: MNAction?) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(data: Any?) {
        // Both branches make the same call, so kind does not change the behavior.
        when (kind) {
            0 -> { 
                MNCallback.safeInvoke(onClicked)
            }
            else -> {
                MNCallback.safeInvoke(onClicked)
            }
        }
    }
}
