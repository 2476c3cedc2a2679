package com.syrino.android.app.navigation

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.utils.UrlUtil

/**
 * Navigation used by screens shown in the main container: links and member profiles.
 */
object MainContainerNavigatable {

    /**
     * Deep links open inside the app, other links as UrlUtil decides; showLoading puts up the
     * loading dialog while a deep link resolves.
     */
    @JvmStatic
    fun goToUrl(url: String, showLoading: Boolean) {
        UrlUtil.handleUrl(url, showLoading, true, MNConsumer { })
    }

    @JvmStatic
    fun goToProfile(userId: Long) {
        ProfileFragment.createForUser(userId).show()
    }
}
