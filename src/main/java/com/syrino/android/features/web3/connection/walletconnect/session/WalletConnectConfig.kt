/*
 * Holds the bridge URL and the app's own metadata, which is built into a PeerMeta once, on first
 * use, and handed to each new or loaded session.
 */
package com.syrino.android.features.web3.connection.walletconnect.session

import android.content.Context
import kotlin.collections.emptyList
import org.walletconnect.Session

class WalletConnectConfig(
    val context: Context,
    val bridgeUrl: String,
    private val appUrl: String,
    private val appName: String,
    private val appDescription: String,
    private val appIcons: List<String>? = emptyList()
) {
    internal val clientMeta by lazy {
        Session.PeerMeta(
            appUrl,
            appName,
            appDescription,
            appIcons
        )
    }
}
