/*
 * Exposes one object that implements both SessionManager and WalletManager by delegating each
 * interface to a repository created by WalletConnectKitModule.
 */
package dev.prinonix.walletconnectkit

import dev.prinonix.walletconnectkit.common.WalletConnectKitModule
import dev.prinonix.walletconnectkit.data.session.SessionManager
import dev.prinonix.walletconnectkit.data.wallet.WalletManager

class WalletConnectKit private constructor(
        private val sessionManager: SessionManager,
        private val walletManager: WalletManager

) :
        SessionManager by sessionManager,
        WalletManager by walletManager {

    /**
     * The constructor is private, so instances come only from this Builder, which creates the
     * module from the config and its context.
     */
    class Builder(config: WalletConnectKitConfig) {
        private val module = WalletConnectKitModule(config.context, config)
        fun build(): WalletConnectKit {
            return WalletConnectKit(module.sessionRepository, module.walletRepository)
        }
    }
}
