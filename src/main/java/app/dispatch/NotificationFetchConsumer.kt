/*
 * Clears stored notifications and then fetches them again for the main activity, taking the
 * execute action and the error consumer as the two arguments.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.notifications.NotificationManager
import java.io.Serializable

class NotificationFetchConsumer : MNBiConsumer<Any?, Any?>, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun accept(first: Any?, second: Any?) {
        val onExecute = first as MNAction?
        val onError = second as MNConsumer<CommandError>?
        NotificationManager.clear()
        val mainActivity = MBApplication.mainActivity
        // Both arguments must be non-null. A null one throws NullPointerException here, after the
        // clear has already run.
        NotificationManager.fetch(mainActivity, onExecute!!, onError!!)
    }
}
