package com.syrino.android.features.web3.models.json.body

import com.google.gson.annotations.SerializedName

/**
 * Links a wallet: its address plus the signed sign-in message that proves the user owns it.
 */
class CreateWalletBody(
  @SerializedName("address")
  val address: String,

  @SerializedName("message")
  val message: String,

  @SerializedName("signature")
  val signature: String,
)
