/*
 * One click listener shared by several views, where clickId decides what bindings is cast to and
 * what the click does. The bindings object must match the id, or the cast throws
 * ClassCastException. The clicked view itself is never used.
 */
package card.actions

import android.view.View
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.GlobalLiveItemModel
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.models.SearchResultArticleModel

class ActionClickListener(val bindings: Any, val clickId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(clickId){
            0->{
                val card = bindings as SmallIndividualPromptCard
                card.incompleteTitleClickListener.run()
            }
            1->{
                val component = bindings as GlobalLiveItemComponent
                // Each click calls toggleCollapsed with true, whatever the current collapsed state
                // is.
                component.model.let {
                    (it as GlobalLiveItemModel).toggleCollapsed(true)
                }
            }
            2->{
                val component = bindings as SearchResultArticleComponent
                component.model.let {
                    // A fresh PostCard is built from the article's postData on every click and
                    // selected with the spinner turned on.
                    ContentController.selectCard(
                        PostCard.create((it as SearchResultArticleModel).postData)
                    ).withSpinner(true).go()
                }
            }
            else->{
                // Any id outside 0 to 2 falls here, so bindings must then be an ActionWithTitle.
                val data = bindings as ActionWithTitle
                MNCallback.safeInvoke(data.action)
            }
        }
    }
}
