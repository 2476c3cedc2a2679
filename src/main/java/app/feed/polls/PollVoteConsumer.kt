/*
 * Routes a two-argument callback by the kind given at construction. Kind 0 passes b as a vote body
 * to a percentage poll composite, and any other kind passes a Boolean and an Int to a feed
 * fragment's onAfterFetch.
 */
package app.feed.polls

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.components.polls.PollPercentageComposite
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class PollVoteConsumer(private val handler: SubscriptionHandler, private val kind: Int) :
    MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(a: Any?, b: Any?): Unit = when (kind) {
        0 -> (handler as PollPercentageComposite).onVoteSubmitted(b as ChoiceBodyData)
        else -> (handler as BaseFeedFragment).onAfterFetch(a as Boolean, b as Int)
    }
}
