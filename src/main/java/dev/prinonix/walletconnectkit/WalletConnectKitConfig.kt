package dev.prinonix.walletconnectkit

import android.content.Context
import org.walletconnect.Session

class WalletConnectKitConfig(
    val context: Context,
    val bridgeUrl: String,
    val appUrl: String,
    val appName: String,
    val appDescription: String,
    val appIcons: List<String>? = listOf()
) {
    /**
     * Created once on first access and then reused; appIcons may be null.
     */
    internal val clientMeta by lazy { Session.PeerMeta(appUrl, appName, appDescription, appIcons) }
}
