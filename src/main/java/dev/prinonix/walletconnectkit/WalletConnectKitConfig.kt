/*
 * Holds the bridge URL, context and app description that WalletConnectKitModule needs.
 */
package dev.prinonix.walletconnectkit

import android.content.Context
import dev.prinonix.walletconnectkit.common.WalletConnectKitModule
import org.walletconnect.Session

class WalletConnectKitConfig(
    val context: Context,
    override val bridgeUrl: String,
    val appUrl: String,
    val appName: String,
    val appDescription: String,
    val appIcons: List<String>? = listOf()
) : WalletConnectKitModule.Config {
    /**
     * Built once on first access from the app fields and reused afterward as the session's peer
     * metadata.
     */
    override val clientMeta by lazy { Session.PeerMeta(appUrl, appName, appDescription, appIcons) }
}
