/*
 * Bottom-tab container for notifications, starting its child stack at a new NotificationFragment
 * and taking queued fragments that match NotificationNavigation.
 */
package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.NotificationNavigation
import com.syrino.android.features.notifications.screens.NotificationFragment

@NavigationType(NotificationNavigation::class)
class NotificationContainerFragment: ContainerFragment() {
    override val initialFragment: InitialFragment = InitialFragment(fragment = NotificationFragment())
}
