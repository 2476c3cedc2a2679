package com.syrino.android.features.web3.models.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A crypto wallet the user linked; selection is kept on the client only.
 */
class Wallet : JsonData() {
  @SerializedName("id")
  var id = -1L

  @SerializedName("address")
  var address = ""

  @Transient
  var isSelected = false

  override fun isEmpty() = id <= -1
}
