/*
 * Adapts a fetch callback by kind. Kinds 0, 2 and anything above 2 treat the received value as a
 * CommandError, while kind 1 treats it as list data and converts its items to feed cards. Kind 0
 * wraps the error in a general-failure AppSessionResult, and kind 2 hands both callback and error
 * to Conversations.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.feed.models.FeedCard
import timber.log.Timber
import java.io.Serializable

/**
 * Handles a fetch result or error for [onResult], chosen by [kind].
 */
class TaggedResultConsumer(@JvmField val kind: Int, @JvmField val onResult: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> {
                val error = obj as CommandError
                Timber.e("Failed to fetch the network data from the provided network ID: ${error.message}")
                MNCallback.safeInvoke(onResult, AppSessionResult.generalFailure(error))
            }
            1 -> {
                val data = obj as ListData<*>
                // The unchecked cast assumes every item is FeedData, so an item of another type
                // fails inside map. An empty items list yields an empty card list for onResult.
                val cards = (data.items as List<FeedData>)
                    .map { feedData -> FeedCard.createFromFeedData(feedData) }
                onResult.accept(cards)
            }
            2 -> Conversations.onConversationsFetchError(onResult, obj as CommandError)
            else -> {
                val error = obj as CommandError
                ConsumerUtil.acceptChecked(onResult, "\$onError", error, "it", error)
            }
        }
    }
}
