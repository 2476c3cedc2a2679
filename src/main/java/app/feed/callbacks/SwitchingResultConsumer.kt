/*
 * Routes one accepted value to callback in a way selected by kind. Kind 0 builds and stores a
 * PostCard from event data before passing it on, and kind 1 hands a CommandError to SearchResults.
 * Kind 2 marks a button busy and passes a UiDispatchAction wrapping it. Any other kind forwards a
 * ButtonGutterModel through MNCallback.safeInvoke.
 */
package app.feed.callbacks

import app.dispatch11.UiDispatchAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.search.SearchResults
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import java.io.Serializable

class SwitchingResultConsumer(@JvmField val kind: Int, @JvmField val callback: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val data: EventData = value as EventData
                // The card passed to callback and the one stored in Feed are the same object,
                // built by one PostCard.create call on the data.
                val card: PostCard = PostCard.create(data)
                // The card is stored before callback sees it, so the callback runs with the card
                // already in Feed.
                Feed.storeCard(card, false)
                callback.accept(card)
            }

            1 -> {
                SearchResults.handleSearchError(callback, value as CommandError)
            }

            2 -> {
                val model: LegacyButtonModel = value as LegacyButtonModel
                // The button is marked busy before callback receives the wrapped model.
                model.markBusy()
                callback.accept(UiDispatchAction(model, 14))
            }

            else -> {
                MNCallback.safeInvoke(callback, value as ButtonGutterModel)
            }
        }
    }
}
