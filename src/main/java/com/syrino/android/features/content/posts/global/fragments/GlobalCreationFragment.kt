/*
 * A popup screen for starting new content: the user searches for a space, picks it, then picks a
 * kind of content, and that choice opens the matching editor or navigates into the space. One
 * list, fed by the view model's searchResults, shows both space rows and feature rows, each drawn
 * by its own binder. Clicking a space row stores it in the view model and swaps the search bar
 * header for the selected-space header. The view model's cleared handler reverses that swap.
 * handleFeatureSelected reads the space stored in the view model at the moment of the click.
 */
package com.syrino.android.features.content.posts.global.fragments

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.posts.global.components.SpaceSelectedComponent
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragmentModel.GlobalCreationResultType
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragmentModel.SelectableFeature
import com.syrino.android.features.content.posts.moving.components.SpaceListItemComponent
import com.syrino.android.features.content.posts.moving.components.SpaceListItemModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.utils.sendNavigationCommand

class GlobalCreationFragment : FullComponentFragment(), DisableSpaceContext
{
    // Created on first access through the fragment-scoped viewModels delegate, so the lazy
    // components below can only be built once the fragment is attached.
    val viewModel:GlobalCreationFragmentModel by viewModels()

    private val titleComponent       by lazy { TitleComponent(viewModel.titleModel) }
    // Internal and lazy so the same instance is handed to both addHeaderComponent and
    // removeHeaderComponent when the headers are swapped.
    internal val searchBarComponent   by lazy { SearchBarComponent(viewModel.searchBarModel) }
    internal val selectedSpaceComponent by lazy {
        SpaceSelectedComponent(viewModel.spaceSelectedModel).apply {
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            withVerticalMarginRes(R.dimen.pixel_8dp)
        }
    }
    private val recyclerComponent    by lazy { RecyclerComponent(viewModel.recyclerModel) }
    // The getter always reports false, and the setter drops every write, so nothing can turn
    // swipe-to-dismiss back on for this screen.
    override var canSwipeToDismiss: Boolean
        get()
        {
            return false
        }
        set(canSwipeToDismiss)
        {
            //do nothing here
        }

    // The body itself never scrolls; the two checks below pass on the recycler's own answer, where
    // direction 1 asks about content below and -1 about content above.
    override fun canBodyScroll():Boolean
    {
        return false
    }

    override fun canScrollDown():Boolean
    {
        return recyclerComponent.recycler.canScrollVertically(1)
    }

    override fun canScrollUp():Boolean
    {
        return recyclerComponent.recycler.canScrollVertically(-1)
    }

    override fun isPopupNavigation():Boolean
    {
        return true
    }

//region Lifecycle
    override fun onResume()
    {
        super.onResume()
        // Hides any keyboard still open, for example from the search bar, each time the screen
        // returns to the foreground.
        AppUtil.hideKeyboard(rootView)
    }
//endregion

    override fun onSetupComponents() {
        // Runs when the view model clears the selected space: the selection is undone, so the list
        // shows the search results again, and the selected-space header is swapped back for the
        // search bar, the reverse of the swap made when a space row is clicked.
        viewModel.onSelectedSpaceClearedHandler = MNAction {
            viewModel.selectSpace(Tag.empty())
            viewModel.recyclerModel.notifyDataSetChanged()
            removeHeaderComponent(selectedSpaceComponent)
            addHeaderComponent(searchBarComponent)
        }
        titleComponent.model.configureFor(this, false)
        titleComponent.attachToFragment(this)
        // The first header depends on what the view model already holds, so a view model that
        // still has a space shows the selected-space header instead of the search bar.
        if(viewModel.hasSelectedSpace) addHeaderComponent(selectedSpaceComponent)
        else addHeaderComponent(searchBarComponent)

        addHeaderComponent(DividerComponent.separator(ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)))

        //initialize recyclerView and set the search results to display
        recyclerComponent.apply {
            model.setSwipeToRefreshEnabled(false)
            model.layoutManager = LinearLayoutManager(this@GlobalCreationFragment.viewContext)
            // Rows come from viewModel.searchResults, and each item is drawn by the registered
            // binder whose canBind accepts it: feature items by the first binder, space items by
            // the second.
            val adapter = LegacyComponentAdapter.create(this@GlobalCreationFragment, viewModel.searchResults)
            adapter.registerComponentBinder(object : ComponentBinder<GlobalCreationResultType>
            {
                override fun createComponent(): BaseComponent<*, *> {
                    return TextComponent(TextModel()).apply {
                        model.setStyle(TextStyle.TEXT_STYLE_4_GREY_1_REGULAR)
                        withHorizontalPaddingRes(R.dimen.pixel_16dp)
                        withVerticalPaddingRes(R.dimen.pixel_8dp)
                    }

                }

                override fun canBind(data: GlobalCreationResultType): Boolean {
                    return data.isSelectableFeature
                }

                override fun populateComponent(component: BaseComponent<*, *>, data: GlobalCreationResultType) {
                    val resultData = data.selectableFeature
                    // A feature item without a feature is hidden rather than shown as a blank text
                    // row.
                    if (resultData == null) {
                        component.model.gone()
                        return
                    }
                    (component as? TextComponent)?.model?.apply {
                        setText(resultData.label)
                        setOnClickHandler { handleFeatureSelected(resultData) }
                    }
                }
            })

            adapter.registerComponentBinder(object : ComponentBinder<GlobalCreationResultType>
            {
                override fun createComponent(): BaseComponent<*, *> {
                    return SpaceListItemComponent(SpaceListItemModel())
                }

                override fun canBind(data: GlobalCreationResultType): Boolean {
                    return data.isSpace
                }

                override fun populateComponent(component: BaseComponent<*, *>, data: GlobalCreationResultType) {
                    val space = data.space
                    // As with features, a space item without a space hides its row.
                    if (space == null) {
                        component.model.gone()
                        return
                    }
                    (component as? SpaceListItemComponent)?.model?.apply {
                        avatarUrl = space.avatarUrl
                        // The name is a localized string, resolved with the row component's own
                        // context.
                        name = space.name.get(component.viewContext)
                        // The space is stored first, then the search bar is swapped for the
                        // selected-space header; the cleared handler above undoes both steps.
                        setOnClickHandler {
                            viewModel.signalSpaceClicked(space)
                            removeHeaderComponent(searchBarComponent)
                            addHeaderComponent(selectedSpaceComponent)
                        }
                    }
                }
            })

            // isAdded is passed as the condition, and the second handler does nothing.
            adapter.setConditionalPostFetchEventHandlers({ isAdded }, { })

            model.adapter = adapter
            // Shown when the search results list is empty.
            model.emptyStateText = MNString.fromStringRes(R.string.no_space_to_choose_from)
        }

        addBodyComponent(recyclerComponent)
    }

    // Maps the chosen feature to its destination, using the space read once at the top. After a
    // clear, that space is Tag.empty(). Any feature not listed falls into the empty else branch
    // and does nothing.
    internal fun handleFeatureSelected(feature: SelectableFeature) {
        val selectedSpace = viewModel.selectedSpace
        when (feature) {
            SelectableFeature.QUICK_POST ->
                FragmentNavigator.showFragment(PostFragment.create(DraftQuickPost.createForSpace(selectedSpace), true), true)
            SelectableFeature.ARTICLE ->
                WebUiNavigator.inNetwork().createArticle(selectedSpace).show()
            SelectableFeature.QUESTION -> {
                // A question starts as an ordinary quick-post draft and becomes a question only
                // after setupQuestion runs on it.
                val post = DraftQuickPost.createForSpace(selectedSpace)
                post.setupQuestion()
                FragmentNavigator.showFragment(PostFragment.create(post, true), true)
            }
            SelectableFeature.MULTIPLE_CHOICE_POLL ->
                FragmentNavigator.showFragment(PostFragment.create(DraftPoll.createForSpace(selectedSpace, "list"), true), true)
            SelectableFeature.HOT_COLD_POLL ->
                FragmentNavigator.showFragment(PostFragment.create(DraftPoll.createForSpace(selectedSpace, "continuous"), true), true)
            SelectableFeature.PERCENTAGE_POLL ->
                FragmentNavigator.showFragment(PostFragment.create(DraftPoll.createForSpace(selectedSpace, "percentage"), true), true)
            SelectableFeature.EVENT ->
                WebUiNavigator.inNetwork().createEvent(selectedSpace).show()
            SelectableFeature.CHAT ->
                sendNavigationCommand(NavigateToSpace(selectedSpace.id, null, null, "chat"))
            SelectableFeature.LIVE ->
                sendNavigationCommand(NavigateToSpace(selectedSpace.id, null, null, null, null, false, { selectedSpace }))
            else -> {}
        }
    }

}
