/*
 * Accepts any result, including null, without reading it. It sets the follow state for memberId to
 * false on the current user, then runs the action once the flag is updated.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User

import java.io.Serializable

class MemberUnfollowConsumer(
        @JvmField val memberId: Long,
        @JvmField val action: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(obj: Any?) {
        NetworkPresenter.run {
            User.current().toggleMemberFollow(memberId, false)
            action.run()
        }
    }
}
