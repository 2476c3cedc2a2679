/*
 * Shows the current network's welcome checklist as a scrolling list under a title bar, picking one
 * of four card components for each item according to what the item holds. Items flow from the
 * network's WelcomeChecklist through a LegacyComponentAdapter, where each registered binder's
 * canBind test decides whether it creates and fills the card. A property-changed callback,
 * registered in onAttach and removed in onDetach, sets a pending flag when the checklist becomes
 * complete. onResume and onUpdateFragmentView consume that flag to show a completion dialog.
 * Resume and pause also post visibility events on the app event bus.
 */
package com.syrino.android.features.welcomechecklist.views.fragments

import android.content.Context
import android.content.Intent

import androidx.databinding.Observable
import androidx.recyclerview.widget.LinearLayoutManager

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.EventData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Post
import com.syrino.android.data.models.User
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.ItemPreviewCardModel
import com.syrino.android.features.content.shared.MiniEventCardComponent
import com.syrino.android.features.content.shared.MiniEventCardModel
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistVisibilityChangedEvent
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem
import com.syrino.android.features.welcomechecklist.views.dialogs.WelcomeChecklistCompleteDialog
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment

import kotlinx.coroutines.launch

@FeedNavigation
class WelcomeChecklistFragment : FullComponentFragment(), DisableSpaceContext {

    /**
     * Read once when the fragment is constructed and then passed to every binder's
     * setChecklistItem, so a later change on the network is not picked up by this instance.
     */
    private val shouldShowChecklist: Boolean = Network.current().shouldShowWelcomeChecklist
    /**
     * The same instance is both the adapter's data source and the object visibilityObserver
     * listens to, so list updates and completion checks see the same state.
     */
    private val checklist: WelcomeChecklist = Network.current().welcomeChecklist
    /**
     * Null until onSetupComponents runs, and every use goes through a safe call, so refresh
     * requests made before setup do nothing.
     */
    internal var adapter: LegacyComponentAdapter<WelcomeChecklistItem>? = null
    /**
     * Separates noticing completion (observer) from showing the dialog (resume or view update), so
     * the dialog only appears at those lifecycle points.
     */
    private var completionDialogPending = false

    private val visibilityObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
            AppUtil.runOnUiThread {
                // Only property id 2 counts, and the flag is set only if the checklist is complete
                // and no full-screen dialog is open. A completion seen while such a dialog is
                // showing never queues the completion dialog.
                if (propertyId == 2 && checklist.isComplete && !FullScreenContainerDialog.isShowing()) {
                    completionDialogPending = true
                }
            }
        }
    }

    /**
     * Shows the completion dialog once if the checklist was marked complete while no
     * full screen dialog was showing.
     */
    private fun showCompletionDialogIfPending() {
        // Returns without clearing the flag when the checklist is no longer complete, so a flag
        // set earlier can still fire if the list becomes complete again.
        if (!checklist.isComplete || !completionDialogPending) return
        // Cleared before showing, so a second call from onResume or onUpdateFragmentView does not
        // open a duplicate dialog.
        completionDialogPending = false
        // Dismissing the dialog runs a back navigation, which takes the user off this screen.
        WelcomeChecklistCompleteDialog.create { FragmentNavigator.handleBackPressed() }
            .show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Clearing happens before the observer is attached, so any change notification raised by
        // clear() does not reach this fragment's callback.
        checklist.clear()
        checklist.addOnPropertyChangedCallback(visibilityObserver)
    }

    override fun onDetach() {
        // Pairs with the registration in onAttach. The checklist comes from Network.current()
        // rather than from this fragment, so leaving the callback attached would keep the detached
        // fragment reachable.
        checklist.removeOnPropertyChangedCallback(visibilityObserver)
        super.onDetach()
    }

    private fun broadcastVisibility(visible: Boolean) {
        // Runs on the application-wide scope rather than the fragment's, so the false event sent
        // from onPause is not cancelled along with the view.
        MBApplication.scope.launch {
            eventBus.send(WelcomeChecklistVisibilityChangedEvent(visible))
        }
    }

    override fun onResume() {
        super.onResume()
        // Shows a dialog queued while the screen was in the background.
        showCompletionDialogIfPending()
        broadcastVisibility(true)
    }

    override fun onPause() {
        broadcastVisibility(false)
        super.onPause()
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        // Covers a completion queued while the fragment is already on screen and receives a new
        // intent.
        showCompletionDialogIfPending()
    }

    override fun onSetupComponents() {
        val titleModel = TitleModel()
        titleModel.setPrimaryLeftAsBack()
        // Only hosts and moderators get the settings icon, which opens the checklist settings in
        // the web UI.
        if (User.current().isHostOrModerator) {
            titleModel.setPrimaryRightIcon(R.drawable.settings_24) { WebUiNavigator.inNetwork().welcomeChecklist().show() }
        }
        // Title wording depends on the WELCOME_CHECKLIST feature flag.
        titleModel.setTitle(
            if (Network.current().isFeatureFlagEnabled(FeatureFlag.WELCOME_CHECKLIST)) {
                R.string.welcome_checklist
            } else {
                R.string.welcome
            }
        )

        TitleComponent(titleModel).attachToFragment(this)

        val ctx = this.requireContext()

        // Binders are registered on this adapter next, and each one declares through canBind which
        // items it accepts.
        adapter = LegacyComponentAdapter.create(this@WelcomeChecklistFragment, checklist, ctx)

        adapter?.registerComponentBinder(
            object : ComponentBinder<WelcomeChecklistItem> {
                override fun createComponent(): BaseComponent<*, *> = ItemPreviewCardComponent(ItemPreviewCardModel())

                override fun toString(): String = "Welcome Checklist: FlexSpace"

                override fun canBind(data: WelcomeChecklistItem): Boolean = data.data.isFlexSpace

                override fun populateComponent(
                    baseComponent: BaseComponent<*, *>,
                    data: WelcomeChecklistItem
                ) {
                    val component = baseComponent as ItemPreviewCardComponent
                    component.model.setChecklistItem(data, shouldShowChecklist)
                    // If the item does not convert to a FlexSpace, the card is filled from
                    // FlexSpace.EMPTY instead of failing the cast.
                    component.populateFromSpace((data.data.toSpace() as? FlexSpace) ?: FlexSpace.EMPTY)
                }
            }
        )
        adapter?.registerComponentBinder(
            object : ComponentBinder<WelcomeChecklistItem> {
                override fun createComponent(): BaseComponent<*, *> = PostChecklistComponent.create()

                override fun toString(): String = "Welcome Checklist: Post/Article/Polls/Space Page"

                // Accepts only posts whose type is tip, article, poll or space_page; event types
                // are handled by the next binder.
                override fun canBind(data: WelcomeChecklistItem): Boolean = data.data.isPost && data.data.post.type.isEqualAny(
                    "tip",
                    "article",
                    "poll",
                    "space_page"
                )

                override fun populateComponent(
                    baseComponent: BaseComponent<*, *>,
                    data: WelcomeChecklistItem
                ) {
                    (baseComponent as PostChecklistComponent).model.apply {
                        this.setChecklistItem(data, shouldShowChecklist)
                        // Wraps the raw post data in a Post model; markDirty afterwards makes the
                        // component redraw with the new fields.
                        this.post = Post(data.data.post)
                        markDirty()
                    }
                }
            }
        )
        adapter?.registerComponentBinder(
            object : ComponentBinder<WelcomeChecklistItem> {
                override fun createComponent(): BaseComponent<*, *> = MiniEventCardComponent(MiniEventCardModel())

                override fun toString(): String = "Welcome Checklist: Event/Event Page"

                override fun canBind(data: WelcomeChecklistItem): Boolean = data.data.isPost && data.data.post.type.isEqualAny(
                    "event",
                    "event_page"
                )

                override fun populateComponent(
                    baseComponent: BaseComponent<*, *>,
                    data: WelcomeChecklistItem
                ) {
                    val component = baseComponent as MiniEventCardComponent
                    component.model.apply {
                        // Smart-casts the model so that the MiniEventCardModel setters below can
                        // be called.
                        this as MiniEventCardModel
                        this.setChecklistItem(data, shouldShowChecklist)
                        this.setOnClickHandler { _ ->
                            // Opens the event's detail page
                            ContentController.selectPostId(data.data.postId).go()
                        }
                        // The cast relies on canBind having limited this binder to event and
                        // event_page posts.
                        this.setEvent(Event(data.data.post as EventData))
                        markDirty()
                    }
                }
            }
        )

        adapter?.registerComponentBinder(
            object : ComponentBinder<WelcomeChecklistItem> {
                override fun createComponent(): BaseComponent<*, *> = SuggestionChecklistComponent.create()

                override fun toString(): String = "Welcome Checklist: Suggestions"

                override fun canBind(data: WelcomeChecklistItem): Boolean = data.data.isSuggestion

                override fun populateComponent(
                    baseComponent: BaseComponent<*, *>,
                    data: WelcomeChecklistItem
                ) {
                    (baseComponent as SuggestionChecklistComponent).model.apply {
                        this.setChecklistItem(data, shouldShowChecklist)
                        // Suggestion items carry their payload directly, so no wrapping model is
                        // built here.
                        this.suggestion = data.data.suggestion
                        markDirty()
                    }
                }
            }
        )


        val recyclerComponent = RecyclerComponent(RecyclerModel())
        recyclerComponent.model.apply {
            // Inside apply, context resolves to the fragment's context.
            layoutManager = LinearLayoutManager(context)
            itemDecorator = SpaceDecoration(R.dimen.pixel_2dp, false)
            // Qualified with the fragment name because, inside apply, a bare adapter would mean
            // the model's own property.
            adapter = this@WelcomeChecklistFragment.adapter
            enableNestedScrolling = true
            setMatchParentHeight()
            setOnRefreshListener {
                // Both callbacks given to forceRefresh turn off the pull-to-refresh spinner, so it
                // stops whichever one runs.
                this@WelcomeChecklistFragment.adapter?.forceRefresh(
                    { recyclerComponent.toggleRecyclerRefreshing(false) },
                    { recyclerComponent.toggleRecyclerRefreshing(false) }
                )
            }
        }
        addBodyComponent(recyclerComponent)
    }


    companion object {

        @JvmStatic
        fun create(): WelcomeChecklistFragment {
            return WelcomeChecklistFragment()
        }
    }
}
