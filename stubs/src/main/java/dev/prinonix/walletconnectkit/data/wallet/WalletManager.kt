// Stand-in for WalletConnectKit's wallet contract (dev.prinonix.walletconnectkit, not served here):
// hands the user over to the wallet app.
package dev.prinonix.walletconnectkit.data.wallet

interface WalletManager {
    fun openWallet()
    fun requestHandshake()
}
