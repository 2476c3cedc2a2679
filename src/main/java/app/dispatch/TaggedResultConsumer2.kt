/*
 * Turns one result, chosen by branch, into the value given to callback. A refreshed user becomes
 * the session's current user and callback gets a success result. A bundle list is reduced to its
 * items. A failure to fetch bundle members becomes an empty list. Other errors go through
 * ConsumerUtil.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer that runs one of several callback bodies, chosen by [branch],
 * each forwarding its result to [callback].
 */
class TaggedResultConsumer2(@JvmField val branch: Int, @JvmField val callback: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (branch) {
            0 -> {
                val userData = t as UserData
                Timber.d("User Refresh Successful")
                // currentUser is replaced before callback is told of success.
                AppSession.currentUser = User.from(userData)
                MNCallback.safeInvoke(callback, AppSessionResult.success())
            }

            1 -> {
                val bundleList = t as ListData<*>
                callback.accept(bundleList.items)
            }

            2 -> {
                val error = t as CommandError
                Timber.w("Could not obtain bundle members list: %s", error.message)
                // The error is absorbed here: callback gets an empty ArrayList, the same as a
                // successful fetch that returned no items, so it cannot tell the two apart.
                callback.accept(ArrayList<Any?>())
            }

            3 -> {
                val error = t as CommandError
                ConsumerUtil.acceptChecked(callback, "\$onFailure", error, "error", error)
            }

            else -> {
                // Any branch outside 0 to 3 expects an IconGutterModel.
                val model = t as IconGutterModel
                MNCallback.safeInvoke(callback, model)
            }
        }
    }
}
