/*
 * Groups fixed WalletConnect values: the deep-link query prefix, the URI scheme prefix, the bridge
 * server address and the mainnet chain id.
 */
package com.syrino.android.features.web3.constants

class WalletConnectConstants {
  companion object {
    const val CUSTOM_WALLET_PROTOCOL_PREFIX: String = "://wc?uri="
    const val ETH_MAINNET_CHAIN_ID: Long = 1L
    const val WALLET_CONNECT_PROTOCOL: String = "wc:"

    const val BRIDGE_SERVER_URL = "https://safe-walletconnect.gnosis.io/"
  }
}
