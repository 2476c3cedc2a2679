/*
 * Immutable holder for a wallet message's fields; Gson reads and writes each one under the
 * camelCase key that matches its property name.
 */
package com.syrino.android.features.web3.models.json

import com.google.gson.annotations.SerializedName

class WalletMessageData(
  @SerializedName("address")
  val address: String,

  @SerializedName("chainId")
  val chainId: Int,

  @SerializedName("domain")
  val domain: String,

  @SerializedName("issuedAt")
  val issuedAt: String,

  @SerializedName("nonce")
  val nonce: String,

  @SerializedName("statement")
  val statement: String,

  @SerializedName("uri")
  val uri: String,

  @SerializedName("version")
  val version: String
)
