/*
 * Adapts list, text and error results for a nullable MNConsumer. Selector 0 passes the ListData
 * items, 1 wraps the string as a text attachment named DB_Logs.txt, and 2 and all others pass the
 * CommandError through unchanged.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.debug.bugreporter.data.BugAttachment
import java.io.Serializable

class DbLogsConsumer(
    /** Picks which handler [acceptThrows] runs. */
    @JvmField val selector: Int,
    @JvmField val callback: MNConsumer<Any>?
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(throwable: Any) {
        when {
            selector == 0 -> {
                throwable as ListData<*>
                // Selectors 0 to 2 use !!, so a null callback throws NullPointerException there,
                // whereas the last branch silently skips a null callback.
                callback!!.accept(throwable.items)
            }
            selector == 1 -> {
                throwable as String
                callback!!.accept(BugAttachment.createTextFile("DB_Logs.txt", throwable))
            }
            selector == 2 -> {
                throwable as CommandError
                callback!!.accept(throwable)
            }
            else -> {
                throwable as CommandError
                callback?.accept(throwable)
            }
        }
    }

}
