/*
 * Handles both outcomes of a space fetch for a deep link. Kind 0 receives the OwnableSpace, and
 * any other kind receives the CommandError, which is logged and signalled. On success, if the
 * space allows polls, a draft quick post is set up as a question, tagged with the space and shown
 * in a PostFragment.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.screens.PostFragment
import java.io.Serializable
import timber.log.Timber

// Deep link callbacks for a space lookup: opens a poll composer on success, reports the error otherwise.
class DeepLinkSpaceConsumer3(val context: DeepLinkContext, val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            0 -> {
                val space = arg as OwnableSpace
                // The context is marked successful whether or not the space permits polls, so the
                // deep link completes without opening a composer when it does not.
                if (space.canCreate("poll")) {
                    val post = DraftQuickPost.create()
                    post.setupQuestion()
                    post.addTag(Tag.from(space as Space))
                    PostFragment.create(post).show()
                    context.signalSuccess()
                } else {
                    context.signalSuccess()
                }
            }
            else -> {
                val e = arg as CommandError
                Timber.w("Could not fetch space: %s", e.message)
                context.signalError(e)
            }
        }
    }
}
