package com.syrino.android.app.navigation

import com.syrino.android.data.json.Meta
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.ui.fragments.MBFragment

/**
 * Opens screens on behalf of a fragment that already fetched the first data of the screen.
 */
object NavigationPresenter {
    /**
     * Opens the full list of space notification settings. The list screen loads its pages itself,
     * starting again from the first one, so the first page fetched by the caller is not handed on.
     */
    @JvmStatic
    fun showNotificationsListScreen(
        from: MBFragment,
        title: String,
        replace: Boolean,
        items: List<NotificationSettingsData>,
        meta: Meta
    ) {
        SettingsNotificationsListFragment.create().show()
    }
}
