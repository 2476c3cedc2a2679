/*
 * Dismisses a post: logs an analytics event, may drop its feed card, records the post and its
 * reason in the user's blacklist map, then runs the completion action.
 */
package app.consumers2

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.Feed
import java.io.Serializable

class BlacklistPostAction(private val reason: String, private val postId: Long, private val user: User, private val onComplete: MNAction) : MNAction, Serializable {
    public override fun runThrows() {
        LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_dismiss")
        // A reason of "unfollow" leaves the feed card in place.
        if (this.reason != "unfollow") {
            Feed.removeCardByPostId(this.postId)
        }
        user.userData.blacklistedPostsMap.put(postId, reason)
        this.onComplete.run()
    }
}
