/*
 * Dispatches on type. 0 opens the settings root screen. 1 navigates to the network info screen.
 * Any other type treats the value as a CommandError, closing the loading dialog and then showing
 * the error. Types 0 and 1 ignore the value.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

/**
 * Consumer shared by several screens; [type] selects which one handles the value.
 */
class FeedMenuConsumer(val type: Int) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(value: Any) {
        when (type) {
            0 -> FragmentNavigator.showFragment(SettingsRootFragment())
            1 -> ContentController.selectNetworkInfo().go()
            else -> {
                // Throws ClassCastException if a value that is not a CommandError arrives with
                // such a type.
                val commandError = value as CommandError
                LoadingDialog.close()
                DialogUtil.showError(commandError)
            }
        }
    }
}
