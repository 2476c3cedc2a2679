/*
 * Holds the fields of a sign-in message under Gson field names and offers an emptiness check, JSON
 * output and text formatted from a string resource template. isEmpty is computed once at
 * construction and kept out of serialization, and ifEmpty lets BaseWalletConnector swap in a
 * freshly built message.
 */
package com.syrino.android.features.web3.connection.model

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.empty
import com.syrino.android.presenters.utils.JsonConverter

data class SiweMessage(
    @SerializedName("domain")
    val domain: String = String.empty(),
    @SerializedName("uri")
    val uri: String = String.empty(),
    @SerializedName("address")
    val address: String = String.empty(),
    @SerializedName("statement")
    val statement: String = String.empty(),
    @SerializedName("version")
    val version: String = String.empty(),
    @SerializedName("chainId")
    val chainId: Long = 1,
    @SerializedName("nonce")
    val nonce: String = String.empty(),
    @SerializedName("issuedAt")
    val issuedAt: String = String.empty()
)
{
    /**
     * Statement is not checked, so a blank statement still counts as complete; the default chainId
     * of 1 passes this check while -1 fails it.
     */
    @Transient
    val isEmpty = (
        address.isBlank() ||
        domain.isBlank() ||
        version.isBlank() ||
        chainId <= -1L ||
        uri.isBlank() ||
        nonce.isBlank() ||
        issuedAt.isBlank()
    )

    fun ifEmpty(defaultValue: () -> SiweMessage): SiweMessage
    {
        if (this.isEmpty) {
            return defaultValue.invoke()
        } else return this
    }

    fun toJsonString() = JsonConverter.serializeSiweMessage(this)

    fun toMessage() = MNString.fromStringRes(
        R.string.siwe_message_template,
        this.domain,
        this.address,
        this.statement,
        this.uri,
        this.version,
        this.chainId,
        this.nonce,
        this.issuedAt
    )
}
