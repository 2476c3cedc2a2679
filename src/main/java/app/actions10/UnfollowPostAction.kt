/*
 * Unfollows a post card by toggling its blacklist entry for the current user, showing a dark
 * loading dialog before the request is sent.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import app.actions3.ModelEventConsumer

class UnfollowPostAction(val resultAction: AtomicInteger, val card: PostCard, val blacklist: Boolean, val onDismiss: MNConsumer<Any?>) : MNAction, Serializable {
    override fun runThrows() {
        // The value 100 keeps a MoreMenuDismissListener that shares this counter from reporting
        // when the menu closes.
        resultAction.set(100)
        LoadingDialog.showDark()
        // The reason string is "unfollow"; blacklist goes both to the request and to
        // PostShareMuteAction, along with the card and onDismiss.
        User.current().togglePostBlacklist(FragmentNavigator.getSubscriptionHandler(), card.postId,
            "unfollow", blacklist, PostShareMuteAction(onDismiss, card, blacklist),
            ModelEventConsumer(6))
    }
}
