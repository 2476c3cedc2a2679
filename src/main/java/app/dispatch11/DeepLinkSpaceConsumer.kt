/*
 * Consumes the outcome of a member or space fetch for a deep link. With caseId 0 it gets a
 * CommandError, logs it and fails the context. Any other caseId gets an OwnableSpace and, if that
 * space allows creating a "tip", opens a PostFragment with a draft tagged with the space. The
 * context is signalled as successful whether or not the post screen opens.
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

class DeepLinkSpaceConsumer(
    val target: DeepLinkContext,
    val caseId: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (this.caseId) {
            0 -> {
                val error = t as CommandError
                Timber.e("Failed to fetch member: %s", error.message)
                target.signalError(error)
            }
            else -> {
                val space = t as OwnableSpace
                if (space.canCreate("tip")) {
                    val post = DraftQuickPost.create()
                    // The OwnableSpace is cast to Space for Tag.from, so the object received must
                    // be both types.
                    post.addTag(Tag.from(space as Space))
                    PostFragment.create(post).show()
                    target.signalSuccess()
                } else {
                    target.signalSuccess()
                }
            }
        }
    }
}
