/*
 * Routes a received value by caseIndex. Case 0 treats the value as a config result and either runs
 * the stored action or reports the original error to callback. Any other index treats the value as
 * a page of members for an RSVP list.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfigResult
import com.syrino.android.features.events.screens.RsvpMembersList
import java.io.Serializable

class RsvpConfigConsumer(
    val target       : Any,
    val callback     : MNConsumer<Any?>,
    val caseIndex    : Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) { when (caseIndex) {
        0 -> { val action = target as MNAction
            val result = obj as AppConfigResult
            if (result.isSuccess) {
                MNCallback.safeInvoke(action)
            } else {
                MNCallback.safeInvoke(callback, result.originalError)
            }
        }
        else -> { val list = target as RsvpMembersList
            val members = obj as List<*>
            // An empty page marks the list as exhausted: 0 members sets hasMorePages to false, and
            // 20 members sets it to true. Both flags change before refreshList, and callback still
            // receives the page, empty or not.
            list.hasMorePages = members.isNotEmpty()
            list.isLoading = false
            list.refreshList()
            MNCallback.safeInvoke(callback, members)
        }
    }}
}
