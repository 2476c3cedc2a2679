/*
 * Adapts results and errors for one stored callback, with the body chosen by caseId. Case 0 logs a
 * background upload error, case 1 builds a PostCard from PostData, case 2 logs an events fetch
 * error, and any other id forwards a ButtonGutterModel. No target exists here, so callback is the
 * only destination.
 */
package app.consumers2

import app.compose.MiscUtils as MessageFormatter
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer that runs one of several callbacks, selected by [caseId], on the received value.
 */
class ResultCallbackConsumer(
    val caseId: Int,
    val callback: MNConsumer<Any?>?
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (caseId) {
            0 -> {
                val err = value as CommandError
                Timber.w(MessageFormatter.concat("Failed to upload background image: ", err.message))
                MNCallback.safeInvoke(callback, err)
            }

            1-> {
                val jsonData = value as PostData
                val postCard: PostCard = PostCard.create(jsonData)
                Feed.storeCard(PostCard.create(jsonData), false)
                // Unlike the other cases, this one dereferences callback with !!, so a null
                // callback throws NullPointerException after the card has already been stored in
                // Feed.
                callback!!.accept(postCard)
            }

            2 -> {
                val error = value as CommandError

                Timber.w("Failed fetching upcoming events!")
                // A null callback only skips forwarding, and the warning is logged either way.
                if (callback != null) {
                    callback.accept(error)
                }
            }

            else ->{
                val model = value as ButtonGutterModel
                MNCallback.safeInvoke(callback, model)
            }
        }
    }

}
