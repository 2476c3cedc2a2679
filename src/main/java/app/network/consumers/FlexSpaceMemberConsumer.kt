/*
 * On a member result, marks userId as a flex space member on the current user. If the returned
 * membership role is "host", it also marks them as host. It then forwards the data to
 * successConsumer.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User

import java.io.Serializable

class FlexSpaceMemberConsumer(
        @JvmField val userId: Long,
        @JvmField val successConsumer: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(obj: Any?) {
        val userData: PersonThinData = obj as UserData

        NetworkPresenter.run {
            User.current().toggleFlexSpaceMember(userId, true)

            // A null role compares false, so only the member flag is set.
            if ("host" == userData.membership.role) {
                User.current().toggleFlexSpaceHost(userId, true)
            }
            successConsumer.accept(userData)
        }
    }
}
