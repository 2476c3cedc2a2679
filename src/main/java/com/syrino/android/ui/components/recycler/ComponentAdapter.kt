/*
 * Backs a RecyclerView with a pageable source. Rows are laid out as an optional first row (a
 * backward loader, or else a header), then the data rows, then an optional last row (a forward
 * loader, or else a footer). Data rows take their view type from the index of the registered
 * binder that matches the item, while non-data rows use negative ViewTypes constants, so the two
 * never overlap. Binding a loader row starts a fetch on the source, and forceRefresh starts one
 * directly; the three fetching flags keep these from running twice at once. After each successful
 * fetch, notifyItemsAdded lets the post-fetch success handler decide whether the whole list is
 * redrawn.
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
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.extensions.inflater
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.visible
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.UnimplementedModel
import com.syrino.android.ui.views.SpinnerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ComponentAdapter<T : Any> : RecyclerView.Adapter<RecyclerView.ViewHolder>, ObservableCallback {

  /**
   * Source-retained marker for view type values. Every constant is negative because data rows use
   * binder indices above -1 as their types, and INVALID marks an item that no binder accepts.
   */
  @Retention(AnnotationRetention.SOURCE)
  annotation class ViewTypes
  {
    companion object
    {
      const val INVALID = -999

      const val LOADER_BACKWARD = -20
      const val LOADER_FORWARD = -30

      const val FOOTER = -40
      const val HEADER = -10
    }
  }
  enum class PaginationDirection { BACKWARDS, FORWARD }

  companion object
  {
    // Builds the default loading row, a dark spinner of size 32 that takes the given layout params
    // when they are supplied, then hands it to the overload below. @JvmOverloads also exposes a
    // Java overload without layoutParams.
    @JvmStatic
    @JvmOverloads
    fun <T : Any> create(scope: CoroutineScope,
                   source: IndexablePageableModel<T>,
                   context: Context,
                   layoutParams: ViewGroup.LayoutParams? = null): ComponentAdapter<T>
    {
      val spinner = LoadingViewHolder(context)
      spinner.setSpinnerColor(SpinnerView.Color.DARK)
      spinner.setSpinnerSize(32)
      layoutParams?.let { spinner.itemView.layoutParams = it }
      return create(scope, source, spinner)
    }

    @JvmStatic
    fun <T : Any> create(scope: CoroutineScope,
                   source: IndexablePageableModel<T>,
                   spinnerView: RecyclerView.ViewHolder): ComponentAdapter<T>
    {
      return ComponentAdapter(scope, source, spinnerView)
    }
  }

  /**
   * Binders are looked up by index, and that index is used directly as the view type of a data
   * row.
   */
  val componentBinders = ComponentBinderGroup<T>()

  /**
   * The header and footer rows only exist while their container has children, as hasHeader and
   * hasFooter check.
   */
  var header = ContainerComponent(ContainerModel())
  var footer = ContainerComponent(ContainerModel())

  val hasHeader get() = header.hasChildren()
  val hasFooter get() = footer.hasChildren()

  /**
   * Only one leading slot exists. When both a header and earlier pages are present, the slot
   * counts once, and getItemViewType shows the backward loader there.
   */
  val hasFirstNonDataItem get() = hasHeader || (canPaginateBackward && source.hasPrevious)
  val hasLastNonDataItem get() = hasFooter || (canPaginateForward && source.hasNext)

  /**
   * With a leading row, data occupies positions 1 through count; without one, 0 through count-1.
   * For example, 4 items with a header give 1..4. An empty source gives -1 for both ends, so the
   * data branch of getItemViewType never matches position 0.
   */
  val firstDataItemIndex get() = when {
                                    source.count == 0 -> -1
                                    hasFirstNonDataItem -> 1
                                    else -> 0
                                  }
  val lastDataItemIndex get() = when {
                                   source.count == 0 -> -1
                                   hasFirstNonDataItem -> source.count
                                   else -> source.count - 1
                                 }

  /**
   * Each flag is set while a fetch is in flight and reset from the fetch callbacks; forceRefresh
   * and the loader rows read them to avoid starting a second fetch.
   */
  var forceRefreshing = false
    internal set

  var fetchingPrevious = false
    internal set

  var fetchingNext = false
    internal set

  val isForceRefreshing get() = this.forceRefreshing
  val isFetchingNext get() = this.fetchingNext
  val isFetchingPrevious get() = this.fetchingPrevious

  val isSourceEmpty get() = source.isSourceEmpty()

  // Event handlers
  internal var postFetchSuccessHandler: MNResponder<Boolean, PaginationResult>? = null
  /**
   * Only fetches started by the loader rows report errors here; forceRefresh reports to the
   * onError passed to it.
   */
  internal var postFetchErrorHandler: MNConsumer<CommandError>? = null

  private var scope: CoroutineScope
  private var source: IndexablePageableModel<T>
  private var spinner: RecyclerView.ViewHolder

  var injectedLayoutParams: ViewGroup.LayoutParams? = null

  /**
   * Nothing is fetched here; the first fetch comes from forceRefresh or from binding a loader row.
   */
  constructor(scope: CoroutineScope,
              source: IndexablePageableModel<T>,
              spinner: RecyclerView.ViewHolder)
  {
    this.scope = scope
    this.source = source
    this.spinner = spinner
  }

  /**
   * Swaps the source and returns this for chaining. It calls no notify method itself, so the
   * caller has to refresh the list.
   */
  fun updateSource(source: IndexablePageableModel<T>): ComponentAdapter<T>
  {
    this.source = source
    return this
  }

  /**
   * The log reports the count taken before the register call as this binder's type ID.
   */
  fun registerComponentBinder(binder: ComponentBinder<T>)
  {
    Timber.d("Registering Component Binder \"$binder\" as Type ID ${componentBinders.count}")
    componentBinders.register(binder)
  }

  fun clearComponentBinders()
  {
    Timber.d("Unregistering ${componentBinders.count} Component Binders...")
    componentBinders.clear()
  }

  /**
   * The success handler's Boolean result decides what notifyItemsAdded does: true skips the full
   * refresh, while false or no handler redraws every row.
   */
  fun setConditionalPostFetchEventHandlers(successHandler: MNResponder<Boolean, PaginationResult>,
                                           errorHandler: MNConsumer<CommandError>)
  {
    // Wraps the given responder in a new MNResponder that forwards each result to it.
    this.postFetchSuccessHandler = MNResponder { result -> successHandler.accept(result) }
    this.postFetchErrorHandler = errorHandler
  }

  /**
   * In this plain-consumer variant, the wrapper always returns false, so every successful fetch is
   * still followed by notifyDataSetChanged.
   */
  fun setPostFetchEventHandlers(successHandler: MNConsumer<PaginationResult>,
                                errorHandler: MNConsumer<CommandError>)
  {
    this.setConditionalPostFetchEventHandlers(MNResponder { result ->
                                                successHandler.accept(result)
                                                false
                                              }, errorHandler)
  }

  // Refreshes the whole list unless the success handler reports that it already handled the result
  internal fun notifyItemsAdded(result: PaginationResult)
  {
    // A null handler yields null, which is not true, so the full refresh runs.
    if (postFetchSuccessHandler?.accept(result) != true)
    {
      notifyDataSetChanged()
    }
  }

  /**
   * Resets all three flags together after a force refresh finishes, whichever of them that fetch
   * set.
   */
  fun clearLoadingFlags()
  {
    forceRefreshing = false
    fetchingPrevious = false
    fetchingNext = false
  }

  fun forceRefresh(onSuccess: MNAction, onError: MNConsumer<CommandError>)
  {
    scope.launch {
      // If any fetch is in flight, the refresh is skipped but onSuccess still runs, so the caller
      // always gets a completion callback.
      if (isForceRefreshing || isFetchingNext || isFetchingPrevious)
      {
        Timber.d("Skipped refresh because we already in the middle of a fetch." +
                 "isForceRefreshing: $isForceRefreshing, " +
                 "isFetchingNext:  $isFetchingNext, " +
                 "isFetchingPrevious: $isFetchingPrevious")

        onSuccess.run()
        return@launch
      }

      Timber.d("Starting force refresh")
      // Set before the fetch so that a loader row bound in the meantime neither starts its own
      // fetch nor shows its spinner.
      forceRefreshing = true

      // Only the BACKWARD strategy refreshes by fetching previous; FORWARD, BOTH and any other
      // strategy fetch next.
      if (source.loadStrategy == InfiniteLoadStrategy.BACKWARD)
      {
        fetchingPrevious = true
        // Both callbacks clear every flag before notifying, so rows rebound by the refresh and any
        // forceRefresh called from onSuccess or onError are not blocked. The PaginationResult gets
        // true here, whereas loader-triggered fetches pass false.
        source.fetchPrevious({ result ->
                               clearLoadingFlags()
                               notifyItemsAdded(PaginationResult(true, PaginationDirection.BACKWARDS, result))
                               onSuccess.run()
                             },
                             { error ->
                               clearLoadingFlags()
                               onError.accept(error)
                             })
      }
      else
      {
        fetchingNext = true
        source.fetchNext({ result ->
                           clearLoadingFlags()
                           notifyItemsAdded(PaginationResult(true, PaginationDirection.FORWARD, result))
                           onSuccess.run()
                         },
                         { error ->
                           clearLoadingFlags()
                           onError.accept(error)
                         })
      }
    }
  }

  /**
   * Maps a source index to an adapter position by adding one for a leading header or backward
   * loader row. For example, source index 2 with a header is position 3.
   */
  fun getAdapterIndex(index: Int): Int
  {
    return when
    {
      hasFirstNonDataItem -> index + 1
      else -> index
    }
  }

  /**
   * Inverse of getAdapterIndex. With a leading row, position 0 gives -1, so only data positions
   * should be passed.
   */
  fun getDataIndex(position: Int): Int
  {
    return when
    {
      hasFirstNonDataItem -> position - 1
      else -> position
    }
  }

  fun getDataItemCount(): Int
  {
    return source.count
  }

  /**
   * Takes an adapter position, not a source index, and converts it through getDataIndex before
   * asking the binders.
   */
  fun getDebugStringForIndex(index: Int): String
  {
    // TODO is this +1 thing going to screw us later?
    val model = source.getItem(getDataIndex(index))

    return componentBinders.getDebugStringForData(model)
  }

  /**
   * For example, 3 items with a header give data positions 1..3, so position 0 and position 4
   * return false.
   */
  fun isDataItem(position: Int): Boolean
  {
    return source.count > 0 && position >= 0 && position in firstDataItemIndex..lastDataItemIndex
  }

  /**
   * Forward paging is on for FORWARD or BOTH, and backward paging for BACKWARD or BOTH. The loader
   * rows also need source.hasNext or source.hasPrevious to appear.
   */
  val canPaginateForward: Boolean get() = source.loadStrategy.isEqualAny(InfiniteLoadStrategy.FORWARD,
                                                                         InfiniteLoadStrategy.BOTH)
  val canPaginateBackward: Boolean get() = source.loadStrategy.isEqualAny(InfiniteLoadStrategy.BACKWARD,
                                                                          InfiniteLoadStrategy.BOTH)

  /**
   * For example, 10 items with the BOTH strategy and both hasPrevious and hasNext true give 12
   * rows. An empty source with only a footer gives 1.
   */
  override fun getItemCount(): Int {
    var itemCount = getDataItemCount()
    if (hasFirstNonDataItem) { itemCount++ }
    if (hasLastNonDataItem) { itemCount++ }
    return itemCount
  }

  /**
   * Branch order sets the layout: position 0 goes to the backward loader before the header,
   * positions up to lastDataItemIndex are data, and later positions go to the forward loader
   * before the footer. Example: 3 items with a header and footer and no paging give 0 HEADER, 1 to
   * 3 binder indices, and 4 FOOTER.
   */
  @ViewTypes
  override fun getItemViewType(position: Int): Int
  {
    return when
    {
      position == 0 && canPaginateBackward && source.hasPrevious -> ViewTypes.LOADER_BACKWARD

      position == 0 && hasHeader -> ViewTypes.HEADER

      position <= lastDataItemIndex ->
      {
        val index = componentBinders.findBinderIndex(source.getItem(getDataIndex(position)))

        if (index > -1) index
        else ViewTypes.INVALID
      }

      // Reached for the position after the last data row, and also for position 0 of an empty
      // source without a leading row.
      canPaginateForward && source.hasNext -> ViewTypes.LOADER_FORWARD

      hasFooter -> ViewTypes.FOOTER

      else ->
      {
        val index = componentBinders.findBinderIndex(source.getItem(getDataIndex(position)))

        if (index > -1) index
        else ViewTypes.INVALID
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val viewHolder: RecyclerView.ViewHolder

    when (viewType)
    {
      ViewTypes.INVALID ->
      {
        // Placeholder component used when no binder accepts an item; onBindViewHolder fills in its
        // message.
        val component = UnimplementedComponent(UnimplementedModel())
        component.createView(parent.inflater, parent)
        viewHolder = component.wrapInVH()
      }

      // The forward loader returns the shared spinner holder. The backward loader gets its own
      // holder so both loader rows can be laid out at once.
      ViewTypes.LOADER_FORWARD -> viewHolder = spinner

      ViewTypes.LOADER_BACKWARD ->
      {
        val backwardSpinner = LoadingViewHolder(parent.context)
        backwardSpinner.setSpinnerColor(SpinnerView.Color.DARK)
        backwardSpinner.setSpinnerSize(32)
        // Copies the forward spinner's layout params into a new LayoutParams instance instead of
        // sharing one object between two views.
        spinner.itemView.layoutParams?.let { backwardSpinner.itemView.layoutParams = ViewGroup.LayoutParams(it) }
        viewHolder = backwardSpinner
      }

      ViewTypes.FOOTER ->
      {
        footer.createView(parent.inflater, parent)
        viewHolder = footer.wrapInVH()
      }

      ViewTypes.HEADER ->
      {
        header.createView(parent.inflater, parent)
        viewHolder = header.wrapInVH()
      }

      // Data item: build the component from its registered binder.
      else ->
      {
        // Here viewType is a binder index from getItemViewType, so it indexes componentBinders
        // directly.
        val component = componentBinders[viewType].createComponent()
        component.createView(parent.inflater, parent)

        viewHolder = component.wrapInVH()
      }
    }

    return viewHolder
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
  {
    // The type is recomputed from the position rather than read from the holder, so it reflects
    // the source state at bind time.
    val viewType = getItemViewType(position)

    when (viewType)
    {
      ViewTypes.INVALID ->
      {
        val component = (holder as ComponentViewHolder<*>).component as UnimplementedComponent
        val model = component.model as UnimplementedModel

        with(model) {
          message = MNString.fromString("No Binder Found!")
          allowDismiss = false
          onDismissClicked = MNAction {
            // adapterPosition is read when the action runs, so the removal targets the row's
            // current position.
            notifyItemRemoved(holder.adapterPosition)
          }
        }

        component.renderAndPopulate()
      }

      ViewTypes.LOADER_FORWARD ->
      {
        // Runs on the main dispatcher because it changes the spinner's visibility and starts the
        // fetch. The shared spinner is hidden while a force refresh runs.
        scope.launch(Dispatchers.Main) {
          val itemView = spinner.itemView
          itemView.visible(!isForceRefreshing)

          // Binding the forward loader is what requests the next page. The flag stops repeated
          // binds of the row from fetching again until a callback resets it.
          if (!isFetchingNext && !isForceRefreshing)
          {
            fetchingNext = true

            source.fetchNext(
              { result ->
                fetchingNext = false
                // Only fetchingNext is reset here; the other flags are left as they are.
                notifyItemsAdded(PaginationResult(false, PaginationDirection.FORWARD, result))
              },
              { error ->
                fetchingNext = false
                postFetchErrorHandler?.accept(error)
              }
            )
          }
        }
      }

      ViewTypes.LOADER_BACKWARD ->
      {
        scope.launch(Dispatchers.Main) {
          // Uses the bound holder's own view, since each backward loader row gets its own holder.
          val itemView = holder.itemView
          itemView.visible(!isForceRefreshing)

          if (!isFetchingPrevious && !isForceRefreshing)
          {
            fetchingPrevious = true
            source.fetchPrevious({ result ->
                                   fetchingPrevious = false
                                   notifyItemsAdded(PaginationResult(false, PaginationDirection.BACKWARDS, result))
                                 },
                                 { error ->
                                   fetchingPrevious = false
                                   postFetchErrorHandler?.accept(error)
                                 }
            )
          }
        }
      }

      ViewTypes.FOOTER ->
      {
        // After rendering, injectedLayoutParams, when set, replace the root view's layout params
        // on every bind.
        val component = (holder as ComponentViewHolder<*>).component as ContainerComponent
        component.renderAndPopulate()

        injectedLayoutParams?.let { component.rootView.layoutParams = it }
      }

      ViewTypes.HEADER ->
      {
        val component = (holder as ComponentViewHolder<*>).component as ContainerComponent
        component.renderAndPopulate()

        injectedLayoutParams?.let { component.rootView.layoutParams = it }
      }

      else ->
      {
        // The adapter position is shifted to a source index, and the item there goes to the binder
        // that produced this view type.
        val dataPosition = getDataIndex(position)
        val `object` = source.getItem(dataPosition)

        val binder = componentBinders[viewType]

        val component = (holder as ComponentViewHolder<*>).component
        // populateComponent fills the component from the item first; renderAndPopulate then draws
        // it.
        binder.populateComponent(component, `object`)

        component.renderAndPopulate()
      }
    }
  }

  /**
   * Any observed property change redraws every row, whichever property changed.
   */
  override fun onPropertyChanged(sender: Observable, propertyId: Int)
  {
    notifyDataSetChanged()
  }

  /**
   * Hides the footer content through its model's gone state. The footer row itself stays counted
   * while its container has children.
   */
  fun toggleFooterVisibility(visible: Boolean)
  {
    (footer.model as ContainerModel).toggleGone(!visible)
  }
}
