package com.syrino.android.features.drawer.pages

import com.syrino.android.app.models.spaces.api.Network

/**
 * Gives the current network on each call.
 */
object CurrentNetworkProvider : () -> Network {
    override fun invoke(): Network {
        return Network.current()
    }
}
