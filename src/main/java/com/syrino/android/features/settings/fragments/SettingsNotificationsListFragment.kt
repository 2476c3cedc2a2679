/*
 * Shows the full, paged list of per-space notification settings. As an InfiniteLoadingProvider,
 * loadMore fetches page pageNumber with 100 items per page. Its success callback sets hasMorePages
 * from whether that page had items, and onLoadSuccess appends the items and moves to the next
 * page. The adapter is built in onCreate, the loading view holder and layout manager in
 * onSetupContainer, and all are wired into the recycler in onSetupComponents. Those lateinit
 * fields must be set in that order before use. The body itself does not scroll, so scroll queries
 * go to the recycler.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.features.settings.adapters.SettingsNotificationsListItemAdapter
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.utils.DialogUtil

class SettingsNotificationsListFragment : BaseSettingsFragment<SettingsNotificationsListFragment>(), InfiniteLoadingProvider<ArrayList<NotificationSettingsData>> {
    companion object {
        fun create() : SettingsNotificationsListFragment = SettingsNotificationsListFragment()
    }
    /**
     * The recycler scrolls by itself, so the body's scrolling is turned off and the two methods
     * below report the recycler's state.
     */
    override fun canBodyScroll(): Boolean = false
    /**
     * Direction 1 checks scrolling down and -1 checks scrolling up.
     */
    override fun canScrollDown(): Boolean = recyclerComponent.recycler.canScrollVertically(1)
    override fun canScrollUp(): Boolean = recyclerComponent.recycler.canScrollVertically(-1)
    /**
     * loadingViewHolder is lateinit and is set in onSetupContainer. Calling this earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun getViewHolder(): RecyclerView.ViewHolder = loadingViewHolder
    override fun hasMore(): Boolean = hasMorePages
    override fun loadMore(onSuccess: MNConsumer<ArrayList<NotificationSettingsData>>, onFailure: MNConsumer<CommandError>) {
        // Only an empty page ends paging. Example: 150 settings load as page 1 with 100, page 2
        // with 50, and page 3 with 0, which sets hasMorePages to false.
        NetworkPresenter.getSpacesNotificationSettings(this, pageNumber, 100, { response ->
            hasMorePages = response.items.isNotEmpty()
            onSuccess.accept(ArrayList(response.items))
        }, { error -> onFailure.accept(error) })
    }
    override fun onLoadFailed(failure: CommandError) {
        DialogUtil.showError(failure, { })
    }
    override fun onLoadSuccess(result: ArrayList<NotificationSettingsData>) {
        // The page number moves forward only on success, so after a failure the same page is
        // requested again.
        pageNumber++
        notificationsAdapter.items.addAll(result)
        // Notifies that the whole data set changed, rather than only the inserted range.
        notificationsAdapter.notifyDataSetChanged()
    }

    private lateinit var notificationsAdapter: SettingsNotificationsListItemAdapter
    private lateinit var loadingViewHolder: LoadingViewHolder
    private lateinit var recyclerLayoutManager: LinearLayoutManager
    private var pageNumber: Int = 1
    internal var hasMorePages: Boolean = true
    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        notificationsAdapter = SettingsNotificationsListItemAdapter(this)
    }

    override fun onRender() { }
    override fun onSetupContainer() {
        super.onSetupContainer()

        loadingViewHolder = LoadingViewHolder(viewContext)
            .setSpinnerColor(1)
            .setSpinnerSize(24)

        recyclerLayoutManager = LinearLayoutManager(viewContext)
        // Sets only the bottom body margin; the null arguments leave the other three sides unset.
        withBodyMarginsRes(null, null, null, R.dimen.pixel_20dp)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle(R.string.notifications)

        recyclerComponent.model.apply {
            adapter = notificationsAdapter
            layoutManager = recyclerLayoutManager
            // Swipe-to-refresh is off, so loadMore is the only way items arrive.
            setSwipeToRefreshEnabled(false)
        }

        addBodyComponent(recyclerComponent)
    }
}
