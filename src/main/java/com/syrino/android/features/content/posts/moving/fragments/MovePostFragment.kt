/*
 * Shows a popup screen for choosing the space a post should move into. The header holds a title, a
 * search bar and a divider, and the body is a recycler of space rows. The post arrives as a
 * serializable "post_card" argument built by createForPost. It is copied into the view model at
 * the start of onSetupComponents, before any component is built from it. Each row is bound from a
 * Tag in the model's search results, and tapping it hands that tag to the model, which asks about
 * interactions and then moves the post.
 */
package com.syrino.android.features.content.posts.moving.fragments

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch6.NavigationAction
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.posts.moving.components.SpaceListItemComponent
import com.syrino.android.features.content.posts.moving.components.SpaceListItemModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap

class MovePostFragment : FullComponentFragment(), DisableSpaceContext {

    /**
     * Swipe-to-dismiss is fixed off: the setter discards any assigned value, so the getter always
     * returns false.
     */
    override var canSwipeToDismiss: Boolean
        get() = false
        set(_) {}

    override fun isPopupNavigation(): Boolean = true

    internal val fragmentModel by viewModels<MovePostFragmentModel>()

    private val titleComponent by lazy {
        TitleComponent(fragmentModel.titleModel)
    }
    private val searchBarComponent by lazy {
        SearchBarComponent(fragmentModel.searchBarModel)
    }
    private val recyclerComponent by lazy {
        RecyclerComponent(fragmentModel.recyclerModel)
    }

    override fun onSetupComponents() {
        // Runs first so that fragmentModel.post is set before the recycler and the click handlers
        // can read it; later fetches and moves use its owning space id, post type and id.
        getPostArgument()

        titleComponent.apply {
            model.configureFor(this@MovePostFragment, false)
            attachToFragment(this@MovePostFragment)
        }

        addHeaderComponent(searchBarComponent)
        // ifDarkLight picks one of the two colors according to the current theme.
        addHeaderComponent(DividerComponent.separator(ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)))

        setupRecycler()

        addBodyComponent(recyclerComponent)
    }

    private fun getPostArgument() {
        // PostCard.empty() is the fallback value handed to getArgumentSafe, so with no argument
        // later requests use that empty card's values.
        fragmentModel.post = getArgumentSafe("post_card", PostCard.empty())
    }

    /**
     * The body itself never scrolls. Scrolling belongs to the recycler, and the two checks below
     * report whether it can still move down (direction 1) or up (direction -1).
     */
    override fun canBodyScroll(): Boolean = false

    override fun canScrollDown(): Boolean = recyclerComponent.recycler.canScrollVertically(1)

    override fun canScrollUp(): Boolean = recyclerComponent.recycler.canScrollVertically(-1)

    private fun setupRecycler() {
        recyclerComponent.model.apply {
            isSwipeToRefreshEnabled = false
            layoutManager = LinearLayoutManager(viewContext)
            // The adapter reads its items from fragmentModel.searchResults, which pages tags in
            // from the network as the list is scrolled.
            adapter = LegacyComponentAdapter.create(
                this@MovePostFragment,
                fragmentModel.searchResults
            ).apply {
                registerComponentBinder(object : ComponentBinder<Tag> {
                    // Every item is accepted, because the adapter's list holds only Tag values.
                    override fun canBind(data: Tag): Boolean = true

                    override fun createComponent(): BaseComponent<*, *> =
                        SpaceListItemComponent(SpaceListItemModel())

                    override fun populateComponent(component: BaseComponent<*, *>, data: Tag) {
                        (component as? SpaceListItemComponent)?.model?.apply {
                            this.avatarUrl = data.avatarUrl
                            this.name = data.name.get(component.viewContext)
                            // The row's enabled state follows the tag's canCreateContent flag.
                            this.markEnabled(data.canCreateContent)
                            // Each bind installs a new handler that captures this row's tag, so a
                            // recycled row always acts on the tag it currently shows.
                            this.setOnClickHandler { fragmentModel.signalSpaceClicked(this@MovePostFragment, data, NavigationAction(1)) }
                        }
                    }
                })
            }
            // Text shown when the list has no spaces to offer.
            emptyStateText = MNString.fromStringRes(R.string.no_space_to_choose_from)
        }
    }

    companion object {
        fun createForPost(postCard: PostCard) : MovePostFragment {
            val fragment = MovePostFragment()
            // A freshly constructed fragment normally has no arguments yet, so a new Bundle is
            // created.
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["post_card"] = postCard
            for ((key, value) in map) {
                // The cast requires PostCard to be Serializable; any other value type would throw
                // ClassCastException here.
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

}
