/*
 * Handles a failed un-cheer request: it logs the error, gets a cheer back from
 * card.updateCurrentUserCheer(true), copies the held cheer's id and createdAt onto it, then runs
 * onComplete.
 */
package app.feed.callbacks

import app.compose.MiscUtils as MessageFormatter
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CheerData
import com.syrino.android.features.feed.models.PostCard
import java.io.Serializable
import timber.log.Timber

class UncheerFailureConsumer(@JvmField val card: PostCard, @JvmField val onComplete: MNAction, @JvmField val cheer: CheerData) : MNConsumer<Any?>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        val error: CommandError = value as CommandError
        Timber.w(MessageFormatter.concat("Un-Cheer Failed: ", error.message))
        val refreshed: CheerData = card.updateCurrentUserCheer(true)
        // Copying both fields gives the returned cheer the identity of the cheer held since
        // construction.
        refreshed.id = cheer.id
        refreshed.createdAt = cheer.createdAt
        MNCallback.safeInvoke(onComplete)
    }
}
