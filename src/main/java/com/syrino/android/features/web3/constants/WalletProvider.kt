/*
 * Names the wallet apps the user can link, each with a string value and an Android package name.
 */
package com.syrino.android.features.web3.constants

import com.syrino.android.extensions.empty

enum class WalletProvider(val value: String) {
  METAMASK("metamask"),
  COINBASE("coinbase"),
  WALLET_CONNECT("walletconnect");

  val `package`: String
    get() {
      return when (this) {
        METAMASK -> "io.metamask"
        COINBASE -> "com.coinbase.android"
        // WALLET_CONNECT returns String.empty() instead of a package id.
        WALLET_CONNECT -> String.empty()
      }
    }
}
