package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import java.io.Serializable

/**
 * Used as the success callback when unblocking users with an ID. Updates locally blacklisted users
 */
class UnblockMemberConsumer(val memberId: Long, val onSuccess: MNAction) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(data: Any?) {
        // The local blacklist is cleared before onSuccess runs, so the callback reads the updated
        // block state.
        User.current().toggleMemberBlacklist(memberId, false)
        onSuccess.run()
    }
}
