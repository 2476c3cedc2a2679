/*
 * Base list fragment that shows items of type T in a recycler and gets them page by page through
 * the subclass's fetch, resetPagination, canFetchMore and needsRefresh. onSetupComponents wires
 * the adapter, layout manager, spacing and empty state into recyclerComponent. Pull-to-refresh
 * calls refreshList, which clears the list and fetches again, while the adapter asks hasMore and
 * loadMore for further pages. isLoading is the shared guard: it is set before each fetch and
 * cleared in both callbacks, and it blocks refreshes and extra page requests while a request runs.
 * Rows are built and filled through createListItem and populateListItem.
 */
package com.syrino.android.ui.fragments.tabs

import android.content.Intent
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.adapters.GenericListAdapter
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

@Deprecated("There are various reasons why this experience was deprecated, ranging from " +
    "design language not being consistent across platforms to ramming in a button in place " +
    "of the tabs while maintaing the naming of tabs" +
    "and functionality of a page viewer.  In general we are moving away from multiple states" +
    " held in individual fragments to be swapped between and instead are aiming toward a more" +
    " consistent unified filtering paradigmof mutable state in a single fragment controlled by" +
    " filters and sorting methods")
abstract class LegacyBaseTabbedChildListFragment<T> : FullComponentFragment(),
    InfiniteLoadingProvider<List<T>>,
    GenericListAdapter.AdapterHandler<T>, DisableSpaceContext {

    /**
     * True from the start of a fetch until its success or error callback runs, so a fetch that
     * never calls back leaves the list unable to refresh or page.
     */
    var isLoading = false

    val recyclerComponent = RecyclerComponent(RecyclerModel())

    /**
     * Created on first use, with this fragment passed for both constructor arguments.
     */
    val adapter: GenericListAdapter<T> by lazy { GenericListAdapter(this, this) }

    open val emptyText: String
        get() = emptyMessage

    val bodyItemsCount: Int
        get() = adapter.bodyItemCount

    val itemsCount: Int
        get() = adapter.itemCount

    /**
     * Null while a refresh is running or when the adapter holds no items, so callers never read a
     * list that refreshList is about to clear.
     */
    val firstItem: T?
        get() {
            return if (!recyclerComponent.isRecyclerRefreshing() && !adapter.items.isEmpty())
                adapter.items.first()
            else
                null
        }

    val lastItem: T?
        get() {
            return if (!recyclerComponent.isRecyclerRefreshing() && !adapter.items.isEmpty())
                adapter.items.last()
            else
                null
        }

    /**
     * Because this is empty, emptyText is empty by default and onSetupComponents uses
     * emptyContainer unless a subclass overrides emptyText.
     */
    private val emptyMessage: String = ""

    open val emptyContainer: ContainerComponent =
        ContainerComponent.create()

    override val statusBarColor: MNColor get() = MNColor.EMPTY


    /**
     * Only logs a warning and shows nothing.
     */
    override fun show() {
        Timber.w("Attempted to show child fragment outside of list container UI!")
    }

    /* ************************************************************************************************
     * ADAPTER BINDING
     */
    abstract fun canFetchMore(): Boolean

    abstract fun needsRefresh(): Boolean

    open val itemSpacingRes: Int
        get() = itemSpacing

    @DimenRes
    private val itemSpacing = R.dimen.pixel_1dp

    abstract fun fetch(
        onSuccess: MNConsumer<List<T>>,
        onError: MNConsumer<CommandError>)

    abstract fun resetPagination()

    @Suppress("UNCHECKED_CAST")
    override fun loadMore(onSuccess: MNConsumer<List<T>>, onFailure: MNConsumer<CommandError>) {
        isLoading = true

        fetch(
            MNConsumer { result ->
                isLoading = false
                (onSuccess as MNConsumer<Any?>).accept(result)
            },
            MNConsumer { error ->
                isLoading = false
                (onFailure as MNConsumer<Any?>).accept(error)
            })
    }


    /* ************************************************************************************************
     * OVERRIDES
     */

    override fun onSetupComponents() {
        val model = recyclerComponent.model
        model.adapter = adapter
        model.layoutManager = LinearLayoutManager(context)
        model.itemDecorator = SpaceDecoration(itemSpacingRes, true)
        model.setMatchParentHeight()
        // Text takes precedence over the container when both are available
        if (emptyText.isNotEmpty()) {
            model.emptyStateText = MNString.fromString(emptyText)
        } else {
            model.emptyStateComponent = emptyContainer
        }
        model.enableNestedScrolling = true
        // Pull-to-refresh uses force = false, so the list only refetches when needsRefresh is
        // true. Otherwise the spinner is just stopped.
        model.setOnRefreshListener { refreshList() }

        addBodyComponent(recyclerComponent)

    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        // Redraws every row after the base class has handled the intent.
        adapter.notifyDataSetChanged()
    }

    override fun onRender() {}

    override fun canScrollDown(): Boolean {
        // Direction 1 asks whether the list can scroll toward its end, and -1 asks whether it can
        // scroll toward its start.
        return recyclerComponent.recycler.canScrollVertically(1)
    }

    override fun canScrollUp(): Boolean {
        return recyclerComponent.recycler.canScrollVertically(-1)
    }


    /* ************************************************************************************************
     * LIST FUNCTIONS
     */

    @JvmOverloads
    fun refreshList(force: Boolean = false) {
        // For example, if needsRefresh is false and force is false, or if a page is still loading,
        // only the spinner is stopped. This means a refresh never overlaps another request.
        if ((needsRefresh() || force) && !isLoading) {
            recyclerComponent.toggleRecyclerRefreshing(true)
            // Pagination is reset and the items are cleared before fetching, because onLoadSuccess
            // appends and would otherwise add the first page after the old rows.
            resetPagination()
            adapter.items.clear()
            adapter.notifyDataSetChanged()

            isLoading = true

            fetch(
                MNConsumer { result ->
                    isLoading = false
                    // The spinner stops before onLoadSuccess so that firstItem and lastItem return
                    // real items once the results are added.
                    recyclerComponent.toggleRecyclerRefreshing(false)
                    onLoadSuccess(result)
                },
                MNConsumer { error ->
                    isLoading = false
                    recyclerComponent.toggleRecyclerRefreshing(false)
                    onLoadFailed(error)
                })

        } else
            recyclerComponent.toggleRecyclerRefreshing(false)
    }

    fun removeItem(item: T) {
        // The position is read before removal, because afterwards the item no longer has one in
        // the adapter.
        val index = adapter.getItemPosition(item)
        adapter.items.remove(item)
        adapter.notifyItemRemoved(index)
    }

    fun notifyItemChanged(item: T) {
        adapter.notifyItemChanged(adapter.getItemPosition(item))
    }

    /* ************************************************************************************************
     * LIST CALLBACKS
     */

    override fun onLoadSuccess(result: List<T>) {
        // Appends, so pages from loadMore build up; only refreshList clears the list first.
        adapter.items.addAll(result)
        adapter.notifyDataSetChanged()
    }

    override fun onLoadFailed(failure: CommandError) {
        // Failures from refreshList end here as an error dialog.
        DialogUtil.showError(failure)
    }

    /* ************************************************************************************************
     * VIEW HOLDER ADAPTER PASSTHROUGH
     */

    abstract fun createListItem(): BaseComponent<*, *>

    abstract fun populateListItem(component: BaseComponent<*, *>, data: T)

    override fun getViewHolder(): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        // Builds a LoadingViewHolder from the context of the recycler's root view.
        return LoadingViewHolder(recyclerComponent.rootView.context)
    }

    override fun hasMore(): Boolean {
        // For example, if canFetchMore is true but isLoading is true, this returns false, so no
        // second page request starts while one is running.
        return canFetchMore() && !isLoading
    }

    override fun onCreateComponent() = createListItem()

    override fun onPopulateComponent(component: BaseComponent<*, *>, data: T) {
        populateListItem(component, data)
    }
}
