/*
 * Ignores the delivered value, which may be null since it is never read. It passes userId and true
 * to toggleMemberFollow on the current User, then invokes the callback through
 * MNCallback.safeInvoke.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import java.io.Serializable

class MemberFollowConsumer(
    @JvmField val userId: Long,
    @JvmField val callback: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(throwable: Any?) {
        User.current().toggleMemberFollow(userId, true)
        MNCallback.safeInvoke(callback)
    }

}
