/*
 * Supplies the notifications tab. It shows NotificationContainerFragment, takes the localized
 * "notifications" string as its title, and draws its badge from NotificationManager's unread
 * count.
 */
package com.syrino.android.app.navigation.bottom

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.app.navigation.bottom.containers.NotificationContainerFragment
import com.syrino.android.features.bottomtabs.views.BottomTabView
import com.syrino.android.features.notifications.NotificationManager
import kotlin.reflect.KClass

/**
 * The notifications tab.
 */
class NotificationsTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : BottomNavigationTab(tab, bottomTabView) {

    override val containerClass: KClass<out ContainerFragment> = NotificationContainerFragment::class

    /**
     * Resolved against the tab view's context each time the title is asked for.
     */
    override fun getTitle(): String = MNString.fromStringRes(R.string.notifications).get(bottomTabView.context)

    /**
     * Always used, because this tab keeps the base class's empty iconUrl, so hasIconUrl is false.
     */
    override val iconDrawableResId: Int get() = R.drawable.notification_push_24

    // The badge counts the unread notifications.
    override val unreadCount: Int get() = NotificationManager.unreadNotificationsCount
}
