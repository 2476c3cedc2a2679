/*
 * Holds the paged welcome checklist together with its completion counts. fetchNext requests pages
 * of 20, and onFetchSuccess appends the items, advances currentPage and refreshes the counts.
 * fetchProgress requests a single item only to refresh the counts, and updateFromRealtime applies
 * a pushed change to the counts and to the matching item. The totalCompletedCount setter notifies
 * observers and sends WelcomeChecklistProgressUpdatedEvent only on a real change. Once isComplete
 * is true, both update paths leave everything untouched. clear resets paging but keeps the counts.
 */
package com.syrino.android.features.welcomechecklist.models.data

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.models.User
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistProgressUpdatedEvent
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemData
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemUpdateData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class WelcomeChecklist private constructor() : BaseObservable(), LegacyIndexablePageableModel<WelcomeChecklistItem> {
    companion object {
        private const val EMPTY_PROGRESS = 0
        private const val SINGLE_ITEM = 1
        private const val COMPLETE_PROGRESS = 100

        @JvmStatic
        fun create() = WelcomeChecklist()

        /**
         * Runs for paged fetches; appends the loaded items and advances the page.
         */
        internal fun onFetchSuccess(
            welcomeChecklist: WelcomeChecklist,
            onSuccess: MNConsumer<Int>,
            result: WelcomeChecklistData,
        ) {
            Timber.d("Fetched ${result.items.size} checklist items...")
            // hasNext stays true while a page returns any items, so paging ends only after a fetch
            // comes back empty.
            welcomeChecklist.hasNext = result.items.isNotEmpty()
            welcomeChecklist.checklistItems.addAll(result.items.map { WelcomeChecklistItem(it) })
            welcomeChecklist.updateProgress(result.totalCount, result.totalCompletedCount)
            onSuccess.accept(result.items.size)
            // The page number advances after onSuccess runs, so the callback still sees
            // currentPage pointing at the page just loaded.
            ++welcomeChecklist.currentPage
        }
    }

    private val checklistItems = mutableListOf<WelcomeChecklistItem>()
    private var currentPage = 1
    /**
     * A value of -1 means the total is not yet known. setTotalCount ignores values of 0 or less,
     * so that path never turns a known total back into unknown.
     */
    internal var totalCount = -1

    var totalCompletedCount: Int = -1
        set(value) {
            // Negative values and repeats are ignored, so observers and the event bus hear only
            // real changes. For example, setting 3 twice notifies once.
            if (value > -1 && field != value) {
                field = value
                notifyPropertyChanged(2)
                MBApplication.eventBus.send(WelcomeChecklistProgressUpdatedEvent, MBApplication.scope)
            }
        }

    override var hasNext: Boolean = true

    /**
     * Only paging state is reset here. totalCount and totalCompletedCount keep their values.
     */
    override fun clear() {
        checklistItems.clear()
        currentPage = 1
        hasNext = true
    }

    override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>,
    ) {
        // Each page asks for 20 items, and its result goes through onFetchSuccess.
        NetworkPresenter.fetchWelcomeChecklist(
            handler,
            currentPage,
            20,
            { result -> onFetchSuccess(this, onSuccess, result) },
            { error -> onError.accept(error) }
        )
    }

    override fun fetchPrevious(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>,
    ) {
    }

    fun fetchProgress(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int> = MNConsumer { },
        onError: MNConsumer<CommandError> = MNConsumer { },
    ) {
        // This requests page 1 with one item only to read the counts. The returned item is not
        // stored, and currentPage and hasNext are left untouched.
        NetworkPresenter.fetchWelcomeChecklist(
            handler,
            1,
            SINGLE_ITEM,
            { result ->
                updateProgress(result.totalCount, result.totalCompletedCount)
                onSuccess.accept(result.items.size)
            },
            { error -> onError.accept(error) }
        )
    }

    operator fun get(id: String): WelcomeChecklistItem {
        // An unknown id yields a new detached item built from default data, so writes to it, as in
        // updateFromRealtime, leave the list unchanged.
        return checklistItems.firstOrNull { it.id == id } ?: WelcomeChecklistItem(WelcomeChecklistItemData())
    }

    fun getTotalCount() = totalCount

    fun setTotalCount(value: Int) {
        // Zero, negative and unchanged totals are ignored.
        if (value > 0 && totalCount != value)
            totalCount = value
    }

    val progress: Int
        get() {
            // The result is a truncated percentage. For example, 3 of 8 completed gives 300 / 8 =
            // 37.5, which becomes 37, so 100 is reached only when completed is at least the total.
            return when {
                totalCompletedCount <= 0 -> EMPTY_PROGRESS
                totalCount <= 0 -> EMPTY_PROGRESS
                else -> ((totalCompletedCount.toFloat() * COMPLETE_PROGRESS) / totalCount).toInt()
            }
        }

    fun updateProgress(totalCount: Int, totalCompletedCount: Int) {
        // Once complete, the counts are frozen, and later updates, even lower ones, are dropped.
        if (isComplete) return
        setTotalCount(totalCount)
        this.totalCompletedCount = totalCompletedCount
    }

    fun updateFromRealtime(data: WelcomeChecklistItemUpdateData) {
        // The early return also means a complete checklist no longer updates the completed flags
        // of its items. Otherwise the counts are applied first, then the item flag.
        if (isComplete) return
        setTotalCount(data.totalCount)
        totalCompletedCount = data.totalCompletedCount
        this[data.id].completed = data.completed
    }

    val isComplete: Boolean
        get() = User.current().isWelcomeChecklistComplete() || progress >= COMPLETE_PROGRESS

    val isEmpty: Boolean
        get() = totalCount <= 0

    override val count get() = checklistItems.size

    /**
     * An index out of range returns a fresh placeholder item instead of throwing.
     */
    override fun getItem(index: Int) =
        checklistItems.getOrElse(index) { WelcomeChecklistItem(WelcomeChecklistItemData()) }

    /**
     * indexOf returns -1 when the item is not in the list.
     */
    override fun getItemPosition(item: WelcomeChecklistItem) = checklistItems.indexOf(item)

    override fun iterator() = checklistItems.iterator()

    /**
     * Paging only moves forward, which matches the empty fetchPrevious.
     */
    override val hasPrevious = false

    override val loadStrategy = InfiniteLoadStrategy.FORWARD
}
