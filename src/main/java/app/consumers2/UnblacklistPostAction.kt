/*
 * Removes a post id and its reason from the user's blacklist map, then runs the completion action.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import java.io.Serializable

class UnblacklistPostAction(private val user: User, private val postId: Long, private val onComplete: MNAction) : MNAction, Serializable {
    public override fun runThrows() {
        user.userData.blacklistedPostsMap.remove(postId)
        this.onComplete.run()
    }
}
