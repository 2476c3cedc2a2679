/*
 * Lists wallet calls; method holds the same RPC name string for every entry.
 */
package com.syrino.android.features.web3.constants

enum class WalletMethodCall {
  PERSONAL_SIGN;

  val method = "personal_sign"
}
