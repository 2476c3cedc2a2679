/*
 * Runs one of six view updates chosen by `index`, casting the two stored arguments per branch. The
 * branches forward a space to a consumer, load more suggested members, sync a progress bar, and
 * refresh an event link. They also remove a saved post and fill the external-network category
 * list. Arguments are checked only by the casts at run time, so a wrong pairing throws a
 * ClassCastException when the action runs.
 */
package app.actions3

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.query.SavedPostQuery
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryAdapter
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.views.recycler.SmoothScrollLinearLayoutManager
import app.dispatch11.SwitchedErrorConsumer
import app.dispatch7.ActionCallbackConsumer
import timber.log.Timber
import java.io.Serializable

class ViewUpdateAction(
    @JvmField val index: Int, @JvmField val firstArg: Any?, @JvmField val secondArg: Any?
) : MNAction, Serializable {

    override fun runThrows() {
        // Any index other than 0–4 builds the category list in the final branch.
        when (index) {
            0 -> {
                val consumer =  firstArg as MNConsumer<Any?>
                val space = secondArg as Space
                consumer.accept(space)
            }
            1 -> {
                val card = firstArg as LargeLocationPromptCard
                val afterLoad = secondArg as MNAction
                // Loaded results go through `ActionCallbackConsumer(3, afterLoad)`, so `afterLoad`
                // runs via that wrapper. The second callback is RxUtil's empty consumer.
                card.completeSuggestedMembersModel.fetchNext(
                    FragmentNavigator.subscriptionHandler,
                    ActionCallbackConsumer(3, afterLoad),
                    RxUtil.getEmptyConsumer()
                )
            }
            2 -> {
                val progressBarModel = firstArg as ProgressBarModel
                val composite = secondArg as PostCardComposite<*, *, *>
                // The fraction is scaled to a percentage and truncated, so an estimate of 0.456
                // gives 45 and 1.0 gives 100.
                progressBarModel.currentProgress = (composite.postCard.estimatedVideoProgress * 100).toInt()
            }
            3 -> {
                val model = firstArg as LinkModel
                val composite = secondArg as EventInfoComposite
                // The link is marked idle first, then the composite is marked dirty with
                // animations disabled, so the state change redraws without animating.
                model.markIdle()
                BaseCompositeComponent.doWhileAnimationsDisabled(com.syrino.android.features.feed.components.events.MarkDirtyOnStateChange(composite))
            }
            4 -> {
                val card = firstArg as PostCard
                val onUpdate = secondArg as MNAction
                Timber.d("Removed Saved Post")
                // The post is removed only from the feed instance keyed by the saved-post query,
                // before `onUpdate` is called.
                Feed.signalRemovePostFromInstance(SavedPostQuery.generateFeedKey(), card.postId)
                MNCallback.safeInvoke(onUpdate)
            }
            else -> {
                val externalNetworkCategoryFragment = firstArg as ExternalNetworkCategoryFragment
                val placeholderComponent = secondArg as PlaceholderComponent
                // Swap the loading placeholder for the category list and populate it
                externalNetworkCategoryFragment.replaceBodyComponent(
                    placeholderComponent,
                    externalNetworkCategoryFragment.recyclerComponent
                )
                // The recycler component is read again after the swap; it is the same component
                // that just replaced the placeholder.
                val recyclerComponent = externalNetworkCategoryFragment.recyclerComponent
                val recyclerModel = recyclerComponent.model
                // The view model's categories are cast to a mutable list for the adapter, which
                // throws if the model returns another list type.
                val categories =
                    (externalNetworkCategoryFragment.viewModel as ExternalNetworkCategoryFragmentModel).getCategories() as MutableList<com.syrino.android.data.models.SelectableCategory>
                val title = MNString.fromStringRes(R.string.describe_yourself)
                val viewContext = externalNetworkCategoryFragment.viewContext
                // The title string is resolved using the fragment's view context before being
                // handed to the adapter as plain text.
                val titleText = title.get(viewContext)
                // Category events go to a `SwitchedErrorConsumer` bound to this fragment with
                // index 9.
                val categoryListener = SwitchedErrorConsumer(externalNetworkCategoryFragment, 9)
                val recycler = recyclerComponent.recycler
                recyclerModel.adapter = ExternalNetworkCategoryAdapter(categories, titleText, categoryListener, recycler)
                // Swipe-to-refresh is turned off for this list.
                recyclerModel.setSwipeToRefreshEnabled(false)
                val recyclerContext = recyclerComponent.viewContext
                // The layout manager uses the recycler component's own context, not the
                // fragment's.
                recyclerModel.layoutManager = SmoothScrollLinearLayoutManager(recyclerContext, 1, 1)
                // Rendering comes last, after the adapter and layout manager are set, so the first
                // render already uses both.
                recyclerComponent.renderAndPopulate()
            }
        }
    }
}
