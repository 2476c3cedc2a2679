/*
 * Forwards one incoming value to a wrapped consumer in a shape picked by type: a ListData is
 * unwrapped to its items, a CommandError becomes a general-failure AppSessionResult, and any other
 * type is treated as a PersonGutterModel. The first two call accept directly, while the last goes
 * through MNCallback.safeInvoke.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel

import java.io.Serializable

class ForwardingConsumer : MNConsumer<Any?>, Serializable {
    constructor(type: Int, callback: MNConsumer<Any?>) {
        this.type = type
        this.callback = callback
    }
    // Selects how the argument is passed on to the callback
    val type: Int
    val callback: MNConsumer<Any?>
    override fun acceptThrows(arg: Any?) {
        when (this.type) {
            1 -> {
                val memberList = arg as ListData<*>
                this.callback.accept(memberList.items)
                return
            }
            0 -> {
                val error = arg as CommandError
                this.callback.accept(AppSessionResult.generalFailure(error))
                return
            }
        }
        // Reached for every type other than 0 and 1; an argument that is not a PersonGutterModel
        // throws ClassCastException here.
        val model = arg as PersonGutterModel
        MNCallback.safeInvoke(this.callback, model)
    }
}
