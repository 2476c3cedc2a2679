/*
 * Handles view clicks on behalf of a BaseComponent, with the behaviour chosen by mode: modes 0 to
 * 3 act on a search bar, a chat attribution, a composer toolbar and a hashtag list item. Any other
 * mode treats the component as an UnimplementedComponent and dismisses it. The component is cast
 * to the type its mode expects, so a mismatched pair throws when the click arrives.
 */
package ui.actions

import android.view.View
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatAttributionModel
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.UnimplementedModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import timber.log.Timber

class EventsHandler(
    val component: BaseComponent<*, *>,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val searchBarComponent = (component as SearchBarComponent)
                searchBarComponent.clearIfFocused()
            }

            1 -> {
                val chatAttributionComponent = component as ChatAttributionComponent
                val model = chatAttributionComponent.model as ChatAttributionModel

                // Passes the member's id to the profile-click handler; the click is ignored when
                // no handler is set.
                model.onUserProfileClickHandler?.accept(model.member.id)
            }

            2 -> {
                val composerToolbarComponent = component as ComposerToolbarComponent
                composerToolbarComponent.toggleMakeItBetterMenu()
            }

            3 -> {
                val hashtagListItemComponent = component as HashtagListItemComponent
                val model = hashtagListItemComponent.model as HashtagListItemModel
                // The handler receives the hashtag text with a "#" in front, so hashtagText
                // "android" is passed on as "#android"; a null handler means nothing happens.
                model.onHashtagListItemClickedHandler?.accept("#" + model.hashtagText)
            }

            else -> {
                val unimplementedComponent = component as UnimplementedComponent
                Timber.d("Dismissing Component")

                val model = unimplementedComponent.model as UnimplementedModel
                // The model is set gone and marked dirty before signalDismissClick, so whatever
                // the signal triggers already sees those changes.
                model.gone()
                model.markDirty()
                model.signalDismissClick()
            }
        }
    }
}
