package com.syrino.android.app.navigation

import app.dispatch9.BranchingConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.Meta
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.ui.fragments.MBFragment

/**
 * Shows on a fragment the first data of a list that the fragment already fetched.
 */
object NavigationPresenter {
    /**
     * Shows the first page of space notification settings on the notification settings screen
     * [from], a switch a space, with a "See more" button to the full list screen when the server
     * has more (BranchingConsumer's notification-settings case).
     */
    @JvmStatic
    fun showNotificationsListScreen(
        from: MBFragment,
        title: String,
        replace: Boolean,
        items: List<NotificationSettingsData>,
        meta: Meta
    ) {
        val page = ListData<NotificationSettingsData>()
        page.items = items
        page.meta = meta
        page.totalCount = meta.totalCount
        BranchingConsumer(from, 10).accept(page)
    }
}
