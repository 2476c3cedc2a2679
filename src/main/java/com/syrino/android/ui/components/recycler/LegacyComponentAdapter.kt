/*
 * Turns a pageable source into RecyclerView rows. The rows are an optional leading row (a backward
 * loader or the header), then the data rows, then an optional trailing row (a forward loader or
 * the footer). Each data row's view type is the index that componentBinders.findBinderIndex
 * returns for its item, and that binder creates and populates the row's component. Binding a
 * loader row starts a fetch in that direction. The isFetching flags allow one pending fetch per
 * direction, and the fetch callbacks clear them before the optional handlers run and the list is
 * rebound. forceRefresh sets isForceRefreshing, which hides loader rows and stops them from
 * fetching until clearLoadingFlags runs.
 */
package com.syrino.android.ui.components.recycler

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.Observable
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.observable.ObservableCallback
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.extensions.inflater
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.visible
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.UnimplementedModel
import com.syrino.android.ui.views.SpinnerView
import timber.log.Timber

/**
 * T is the item type of the source, and spinner is the one holder handed out for every
 * forward-loader row.
 */
@Deprecated("This class is no longer in use. Please use ComponentAdapter")
class LegacyComponentAdapter<T : Any>(
        private val handler: SubscriptionHandler,
        private var source: LegacyIndexablePageableModel<T>,
        private val spinner: RecyclerView.ViewHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ObservableCallback {
    /**
     * All of these are negative, so they cannot clash with binder indexes, which are only used as
     * view types when above -1.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ViewTypes {
        companion object {
            const val INVALID = -999
            const val HEADER = -10
            const val LOADER_BACKWARD = -20
            const val LOADER_FORWARD = -30
            const val FOOTER = -40
        }
    }

    /**
     * Called after a failed paging fetch, once its flag is cleared; forceRefresh reports its
     * errors through its own callback instead.
     */
    internal var errorHandler: MNConsumer<CommandError>? = null
    /**
     * Returns whether the default notifyDataSetChanged still runs after a successful paging fetch.
     */
    internal var ConditionalSuccessHandler: MNResponder<Boolean, PaginationResult>? = null

    /**
     * Set by forceRefresh and cleared only by clearLoadingFlags; while it is true, loader rows are
     * hidden and don't fetch.
     */
    var isForceRefreshing = false
        internal set
    /**
     * These flags stop a loader row that is bound again while its fetch is pending from starting a
     * second fetch.
     */
    var isFetchingPrevious = false
        internal set
    var isFetchingNext = false
        internal set

    // Content Models
    val componentBinders = ComponentBinderGroup<T>()
    /**
     * Header and footer rows exist only while their containers have children; see hasHeader and
     * hasFooter.
     */
    var header: ContainerComponent = ContainerComponent(ContainerModel())
    var footer: ContainerComponent = ContainerComponent(ContainerModel())
    /**
     * When set, these params replace the root layout params of the header and footer on every
     * bind.
     */
    private var InjectedLayoutParams: ViewGroup.LayoutParams? = null

    //<editor-fold desc="Setup">
    companion object {
        /**
         * Builds a dark 32-size LoadingViewHolder as the forward loader; layoutParams, if given,
         * goes only on that holder's item view.
         */
        @JvmStatic
        @JvmOverloads
        fun <T : Any> create(handler: SubscriptionHandler,
                       source: LegacyIndexablePageableModel<T>,
                       context: Context = handler.viewContext,
                       layoutParams: ViewGroup.LayoutParams? = null): LegacyComponentAdapter<T>
        {
            val spinnerViewHolder = LoadingViewHolder(context).apply {
                setSpinnerColor(SpinnerView.Color.DARK)
                setSpinnerSize(32)

                layoutParams?.let {
                    this.itemView.layoutParams = it
                }
            }

            return create(
                handler,
                source,
                spinnerViewHolder
            )
        }

        @JvmStatic
        fun <T : Any> create(handler: SubscriptionHandler,
                       source: LegacyIndexablePageableModel<T>,
                       spinnerView: RecyclerView.ViewHolder): LegacyComponentAdapter<T>
        {
            return LegacyComponentAdapter(
                    handler, source, spinnerView
            )
        }
    }
    //</editor-fold>

    //<editor-fold desc="Data Index">
    val hasHeader: Boolean get() = header.hasChildren()
    val hasFooter: Boolean get() = footer.hasChildren()

    /**
     * BOTH counts for either direction, so a BOTH source can show loaders at both ends.
     */
    val canPaginateBackward get() = source.loadStrategy.isEqualAny(InfiniteLoadStrategy.BACKWARD, InfiniteLoadStrategy.BOTH)
    val canPaginateForward get() = source.loadStrategy.isEqualAny(InfiniteLoadStrategy.FORWARD, InfiniteLoadStrategy.BOTH)

    /**
     * A header and a backward loader share the single leading slot, so at most one extra row is
     * added at the top.
     */
    val hasFirstNonDataItem: Boolean get() = hasHeader || (canPaginateBackward && source.hasPrevious)
    val hasLastNonDataItem: Boolean get() = hasFooter || (canPaginateForward && source.hasNext)

    val dataItemCount: Int get() { return source.count }

    /**
     * With 5 items and a header, data starts at adapter position 1; with no items it is -1
     * whatever the header.
     */
    val firstDataItemIndex: Int
        get() = when {
            source.count == 0 -> -1
            hasFirstNonDataItem -> 1
            else -> 0
        }

    /**
     * With 5 items and a leading row, the last data position is 5 (adapter positions 1 to 5);
     * without one it is 4.
     */
    val lastDataItemIndex: Int
        get() = when {
            source.count == 0 -> -1
            hasFirstNonDataItem -> source.count
            else -> source.count - 1
        }

    /**
     * Example: 5 items, a header and a footer give 5 + 1 + 1 = 7 rows.
     */
    override fun getItemCount(): Int
    {
        var count = source.count

        if (hasFirstNonDataItem) {
            count += 1
        }

        if (hasLastNonDataItem) {
            count += 1
        }

        return count
    }

    /**
     * No bounds check: position 0 with a leading row maps to -1, so only data positions should be
     * passed.
     */
    fun getDataIndex(position: Int): Int
    {
        return if (hasFirstNonDataItem) { position - 1 } else { position }
    }

    fun getAdapterIndex(index: Int): Int
    {
        return if (hasFirstNonDataItem) { index + 1 } else { index }
    }

    /**
     * Example: 5 items with a leading row accept positions 1 to 5, so 0 and 6 are false; an empty
     * source is always false.
     */
    fun isDataItem(position: Int): Boolean {
        return source.count > 0 && position >= 0 &&
                position >= firstDataItemIndex &&
                position <= lastDataItemIndex
    }

    val isSourceEmpty: Boolean
        get() = source.isSourceEmpty()

    /**
     * Shared by view-type lookup and binding; the position must be a data position or
     * source.getItem gets an index outside the data.
     */
    private fun dataItemAt(adapterIndex: Int): T
    {
        val dataIndex = getDataIndex(adapterIndex)
        return source.getItem(dataIndex)
    }
    //</editor-fold>

    //<editor-fold desc="Linkage">
    fun registerComponentBinder(binder: ComponentBinder<T>)
    {
        // Logged before register, so the count shown is the number of binders registered before
        // this one.
        Timber.d("Registering Component Binder \"$binder\" as Type ID ${componentBinders.count}")
        componentBinders.register(binder)
    }

    fun clearComponentBinders() {
        Timber.d("Unregistering ${componentBinders.count} Component Binders...")
        componentBinders.clear()
    }

    /**
     * Does not notify the RecyclerView; rows keep the old data until a notify call or a rebind.
     */
    fun updateSource(source: LegacyIndexablePageableModel<T>): LegacyComponentAdapter<T> {
        this.source = source
        return this
    }

    /**
     * Takes effect the next time the header or footer row is bound.
     */
    fun setInjectedLayoutParams(params: ViewGroup.LayoutParams?) {
        InjectedLayoutParams = params
    }

    /**
     * Only changes the footer model's gone state; hasFooter counts children, so the footer row
     * stays in getItemCount.
     */
    fun toggleFooterVisibility(visible: Boolean) {
        footer.getModel().toggleGone(!visible)
    }
    //</editor-fold>

    //<editor-fold desc="View Type">
    @ViewTypes
    override fun getItemViewType(position: Int): Int
    {
        // Order matters: at position 0 a backward loader wins over the header. Past the data, the
        // forward loader wins over the footer, as in hasLastNonDataItem. Example with 5 items, a
        // header and a footer: 0 is HEADER, 1 to 5 are binder types, 6 is FOOTER.
        return when {
            position == 0 && canPaginateBackward && source.hasPrevious -> ViewTypes.LOADER_BACKWARD
            position == 0 && hasHeader -> ViewTypes.HEADER
            // An empty source makes lastDataItemIndex -1, so this branch is skipped for every
            // position.
            position <= lastDataItemIndex ->
            {
                val dataItem = dataItemAt(position)
                val foundBinderViewType = componentBinders.findBinderIndex(dataItem)

                // No binder handles this data item
                foundBinderViewType.let { if (it > -1) it else ViewTypes.INVALID }
            }
            canPaginateForward && source.hasNext -> ViewTypes.LOADER_FORWARD
            hasFooter -> ViewTypes.FOOTER
            else ->
            {
                val dataItem = dataItemAt(position)
                val foundBinderViewType = componentBinders.findBinderIndex(dataItem)

                // No binder handles this data item
                foundBinderViewType.let { if (it > -1) it else ViewTypes.INVALID }
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Create">
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        // Each component branch inflates the component's view into parent before wrapping it in a
        // holder.
        return when (viewType)
        {
            // Placeholder for items no binder accepts; its message is filled in when it is bound.
            ViewTypes.INVALID ->
            {
                UnimplementedComponent(UnimplementedModel()).apply {
                    createView(parent.inflater, parent)
                }.wrapInVH()
            }

            // Each backward loader is a new holder, unlike the forward loader below.
            ViewTypes.LOADER_BACKWARD -> LoadingViewHolder(parent.context).apply {
                setSpinnerColor(SpinnerView.Color.DARK)
                setSpinnerSize(32)
            }
            // Every forward-loader request returns the same holder given at construction.
            ViewTypes.LOADER_FORWARD -> spinner

            // The header component is itself wrapped, so its container's children become the row's
            // content.
            ViewTypes.HEADER -> header.apply {
                createView(parent.inflater, parent)
            }.wrapInVH()

            ViewTypes.FOOTER -> footer.apply {
                createView(parent.inflater, parent)
            }.wrapInVH()

            else ->
            {
                // The view type is the binder index from getItemViewType, so it picks the binder
                // that accepted the item.
                componentBinders[viewType].createComponent()
                    .apply {
                        createView(parent.inflater, parent)
                    }.wrapInVH()
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Pagination">
    private fun fetchNext()
    {
        source.fetchNext(   handler,
                            { response ->
                                isFetchingNext = false

                                // The flag is already cleared, so the handler sees the adapter
                                // ready for another forward fetch.
                                ConditionalSuccessHandler?.run {
                                    val paginationResult = PaginationResult(
                                        false, ComponentAdapter.PaginationDirection.FORWARD, response
                                    )

                                    // The handler decides whether the default update still runs
                                    if (!accept(paginationResult)) {
                                        // Returns from the success lambda only, which skips
                                        // notifyDataSetChanged.
                                        return@fetchNext
                                    }
                                }

                                // A fetched page adds any number of rows and may drop the
                                // loader row, so everything is rebound.
                                notifyDataSetChanged()
                            },

                            { response: CommandError ->
                                isFetchingNext = false

                                // The flag is cleared before the error handler runs, so the loader
                                // row fetches again the next time it is bound.
                                errorHandler?.accept(response)
                            })
    }

    private fun fetchPrevious()
    {
        source.fetchPrevious(handler,
                             { response ->
                                 isFetchingPrevious = false

                                 // Same as the forward path, but the direction is BACKWARDS and
                                 // isFetchingPrevious is the flag cleared.
                                 ConditionalSuccessHandler?.run {
                                     val paginationResult = PaginationResult(
                                         false, ComponentAdapter.PaginationDirection.BACKWARDS, response
                                     )

                                     // The handler decides whether the default update still runs
                                     if (!accept(paginationResult)) {
                                         // Returns from the success lambda only, skipping the
                                         // rebind.
                                         return@fetchPrevious
                                     }
                                 }

                                 notifyDataSetChanged()
                             },

                             { response: CommandError ->
                                 isFetchingPrevious = false

                                 errorHandler?.accept(response)
                             })
    }
    //</editor-fold>

    //<editor-fold desc="Binding">
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // The type is worked out again from the position, using the same rules that chose the
        // holder in onCreateViewHolder.
        when (val itemViewType = getItemViewType(position))
        {
            ViewTypes.INVALID ->
            {
                // No binder was found for this view type
                val component = (holder as ComponentViewHolder<*>).component

                (component as UnimplementedComponent).getModel().run {
                    message = MNString.fromString("No Binder Found!")
                    allowDismiss = false
                    // Dismissing only signals that the row was removed; the source keeps the item.
                    onDismissClicked = MNAction { notifyItemRemoved(holder.bindingAdapterPosition) }
                    component.renderAndPopulate()
                }
            }

            ViewTypes.LOADER_BACKWARD ->
            {
                // The backward loader is hidden while a force refresh runs.
                holder.itemView.visible(!isForceRefreshing)

                if (!isFetchingPrevious && !isForceRefreshing)
                {
                    // The flag is set before the call, so binding this row again while the fetch
                    // is pending won't fetch twice.
                    isFetchingPrevious = true

                    fetchPrevious()
                }
            }

            ViewTypes.LOADER_FORWARD ->
            {
                // Uses the spinner field; it is the same object as holder, since
                // onCreateViewHolder returns spinner for this type.
                spinner.itemView.visible(!isForceRefreshing)

                if (!isFetchingNext && !isForceRefreshing)
                {
                    isFetchingNext = true

                    fetchNext()
                }
            }

            ViewTypes.HEADER ->
            {
                ((holder as ComponentViewHolder<*>).component as ContainerComponent).run {
                    // The container is rendered again on every bind, and then the injected params,
                    // if any, replace its root params.
                    renderAndPopulate()
                    InjectedLayoutParams?.let { this.rootView.layoutParams = it }
                }
            }

            ViewTypes.FOOTER ->
            {
                ((holder as ComponentViewHolder<*>).component as ContainerComponent).run {
                    renderAndPopulate()
                    InjectedLayoutParams?.let { this.rootView.layoutParams = it }
                }
            }

            else ->
            {
                // The model is looked up again by position, and the binder at the view-type index
                // fills the component before it renders.
                val model = dataItemAt(position)
                val binder = componentBinders[itemViewType]
                val component = (holder as ComponentViewHolder<*>).component

                binder.populateComponent(component, model)
                component.renderAndPopulate()
            }
        }
    }
    //</editor-fold>

    //region Utilities
    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
        // Any observed property change rebinds every row.
        notifyDataSetChanged()
    }

    fun setPostFetchEventHandlers(successHandler: MNConsumer<PaginationResult>, errorHandler: MNConsumer<CommandError>) {
        // The wrapper always returns true, so the default notifyDataSetChanged always follows the
        // consumer.
        setConditionalPostFetchEventHandlers({ successHandler.accept(it); true }, errorHandler)
    }

    fun setConditionalPostFetchEventHandlers(successHandler: MNResponder<Boolean, PaginationResult>, errorHandler: MNConsumer<CommandError>) {
        ConditionalSuccessHandler = successHandler
        this.errorHandler = errorHandler
    }
    //endregion

    //region Refreshing
    fun forceRefresh(onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // A refresh starts only when no fetch of either kind is pending.
        if (!isForceRefreshing && !isFetchingNext && !isFetchingPrevious)
        {
            Timber.d("Starting force refresh")

            isForceRefreshing = true

            // Only a BACKWARD source refreshes through fetchPrevious; FORWARD, BOTH and any other
            // strategy use fetchNext.
            if (source.loadStrategy == InfiniteLoadStrategy.BACKWARD)
            {
                isFetchingPrevious = true
                source.fetchPrevious(
                    handler,
                    { clearLoadingFlags(); onSuccess.run(); notifyDataSetChanged() },
                    { response: CommandError -> clearLoadingFlags(); onError.accept(response) })
            }
            else {
                isFetchingNext = true
                source.fetchNext(
                    handler,
                    { clearLoadingFlags(); onSuccess.run(); notifyDataSetChanged() },
                    { response: CommandError -> clearLoadingFlags(); onError.accept(response) })
            }
        }
        else
        {
            // A fetch is already running, so skip it and report success.
            Timber.d("Skipped refresh because we already in the middle of a fetch.isForceRefreshing: $isForceRefreshing, isFetchingNext:  $isFetchingNext, isFetchingPrevious: $isFetchingPrevious")
            // onSuccess runs at once, even though no refresh happened.
            onSuccess.run()
        }
    }

    /**
     * Resets all three flags together, whichever fetch finished.
     */
    fun clearLoadingFlags()
    {
        isForceRefreshing = false
        isFetchingNext = false
        isFetchingPrevious = false
    }
    //endregion

    //<editor-fold desc="Debugging">
    fun getDebugStringForIndex(index: Int): String
    {
        // Takes an adapter position and, like dataItemAt, needs a data position.
        val dataIndex = getDataIndex(index)
        val dataObject = source.getItem(dataIndex)
        return componentBinders.getDebugStringForData(dataObject)
    }
    //</editor-fold>
}
