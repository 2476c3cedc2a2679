/*
 * Gson-mapped description of a token gate: the token a user must hold, with its contract, links,
 * image, amount and chain. All fields are strings except the id.
 */
package com.syrino.android.features.web3.models.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.extensions.inTextEllipsis

class TokenGateData : JsonData() {
  @SerializedName("id")
  var id = -1L

  @SerializedName("token_name")
  var tokenName = ""

  @SerializedName("token_symbol")
  var tokenSymbol = ""

  @SerializedName("token_type")
  var tokenType = ""

  @SerializedName("token_id_filter")
  var tokenIdFilter = ""

  @SerializedName("contract_address")
  var contractAddress = ""

  @SerializedName("token_etherscan_link")
  var tokenEtherscanLink = ""

  @SerializedName("token_image_url")
  var tokenImageUrl = ""

  @SerializedName("token_external_url")
  var tokenExternalUrl = ""

  @SerializedName("token_amount")
  var tokenAmount = ""

  @SerializedName("chain_id")
  var chainId = ""

  /**
   * Uses the Etherscan link from the server unless it is blank; otherwise it builds an Etherscan
   * address page from contractAddress.
   */
  val etherscanLink get() = tokenEtherscanLink.getIfNotBlank(ETHERSCAN_TOKEN_LINK_HOST + contractAddress)
  /**
   * Passes 6 leading and 4 trailing character counts to inTextEllipsis to shorten the contract
   * address.
   */
  val shortAddress: String get() = contractAddress.inTextEllipsis(WEB3_WALLET_FORMAT_START_CHAR_COUNT, WEB3_WALLET_FORMAT_END_CHAR_COUNT)
  /**
   * A record counts as empty while id stays at its default of -1 or below, so a
   * default-constructed instance is empty.
   */
  override fun isEmpty() = id <= -1

  companion object {
    private const val ETHERSCAN_TOKEN_LINK_HOST = "https://etherscan.io/address/"
    const val WEB3_WALLET_FORMAT_START_CHAR_COUNT = 6
    const val WEB3_WALLET_FORMAT_END_CHAR_COUNT = 4
  }
}
