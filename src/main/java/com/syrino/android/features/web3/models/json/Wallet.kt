package com.syrino.android.features.web3.models.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.inTextEllipsis

/**
 * A crypto wallet the user linked; selection is kept on the client only.
 */
class Wallet : JsonData() {
  @SerializedName("id")
  var id = -1L

  @SerializedName("address")
  var address = ""

  @SerializedName("provider")
  var provider = ""

  @SerializedName("provider_image_url")
  var providerImageUrl = ""

  @Transient
  var isSelected = false

  /** The wallet the member uses now (unlinking it asks with its own words). */
  @SerializedName("is_active")
  var isActive = false

  /** The address cut to its first and last characters, the same way token gate addresses are. */
  val shortAddress: String
    get() = address.inTextEllipsis(TokenGateData.WEB3_WALLET_FORMAT_START_CHAR_COUNT, TokenGateData.WEB3_WALLET_FORMAT_END_CHAR_COUNT)

  override fun isEmpty() = id <= -1
}
