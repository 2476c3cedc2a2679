/*
 * Handles a link tap by opening the members directory, but only when enabled. The navigation runs
 * in a coroutine on the fragment's lifecycle scope, and the link model is ignored.
 */
package com.syrino.android.ui.fragments

import androidx.lifecycle.lifecycleScope

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.LinkModel

import java.io.Serializable

import kotlinx.coroutines.launch

class FragmentLaunchConsumer(
    val enabled: Boolean,
    val fragment: BaseAboutFragment<*>,
) : MNConsumer<LinkModel>, Serializable {

    override fun acceptThrows(linkModel: LinkModel) {
        if (enabled) {
            fragment.lifecycleScope.launch { fragment.navigateToMembersDirectory() }
        }
    }
}
