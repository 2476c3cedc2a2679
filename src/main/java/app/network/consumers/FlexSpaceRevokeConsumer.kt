/*
 * Ignores the delivered value, which may be null. It clears the host, moderator and member
 * flex-space flags for userId on the current User, then runs the callback.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import java.io.Serializable

class FlexSpaceRevokeConsumer(
    @JvmField val userId: Long,
    @JvmField val callback: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(throwable: Any?) {
        User.current().toggleFlexSpaceHost(userId, false)
        User.current().toggleFlexSpaceModerator(userId, false)
        User.current().toggleFlexSpaceMember(userId, false)
        // Runs only after all three toggle calls have returned.
        callback.run()
    }

}
