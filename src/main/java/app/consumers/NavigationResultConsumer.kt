/*
 * Routes one value to one of seven handlers by caseIndex. CommandError failures are logged or only
 * type-checked, button models open PostFragment or the notification settings list, and other
 * results are only cast. Every branch casts first, so a value of the wrong type throws before any
 * navigation happens.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel

import java.io.Serializable

import timber.log.Timber

/**
 * Consumer that runs one of several handlers, chosen by [caseIndex].
 */
class NavigationResultConsumer(@JvmField val caseIndex: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(it: Any?) {
        when (caseIndex) {
            0 -> {
                val e = it as CommandError
                Timber.e("Send Card Impressions Failed: ${e.message}")
            }
            1 -> {
                it as DeepLinkResult
            }
            2 -> {
                it as LegacyButtonModel
                // The button model is checked but never read, and a new PostFragment is shown.
                PostFragment.create().show()
            }
            3 -> {
                it as CommandError
            }
            4 -> {
                it as Boolean
            }
            5 -> {
                val e = it as CommandError
                // A follow failure is only logged as a warning, and the user sees no dialog.
                Timber.w("Could not follow user: ${e.message}")
            }
            else -> {
                // Indices 6 and above expect a NavigationButtonModel and push the notification
                // settings list through FragmentNavigator.
                it as NavigationButtonModel
                Timber.d("See More Clicked")
                FragmentNavigator.showFragment(SettingsNotificationsListFragment.create())
            }
        }
    }
}
