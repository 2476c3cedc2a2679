/*
 * Runs the callback once per delivery for every selector. Selector 0 also requires the value to be
 * ListData, but never reads its contents.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import java.io.Serializable

class ListRunConsumer(
    /** Picks which handler [acceptThrows] runs. */
    @JvmField val selector: Int,
    @JvmField val callback: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(throwable: Any?) {
        when {
            selector == 0 -> {
                // Only the type check matters here: any other type throws ClassCastException, and
                // the callback does not run.
                throwable as ListData<*>
                callback.run()
            }
            else -> callback.run()
        }
    }

}
