/*
 * Object that can be passed as a function and returns Network.current() whenever it is called.
 */
package com.syrino.android.ui.fragments

import com.syrino.android.app.models.spaces.api.Network

internal object CurrentNetworkGetter : () -> Network {
    override fun invoke(): Network = Network.current()
}
