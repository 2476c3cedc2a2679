/*
 * Fills in BaseWalletConnector's three abstract members with fixed behaviour, returning a default
 * SiweMessage from createMessage.
 */
package com.syrino.android.features.web3.connection.coinbase

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.connection.model.SiweMessage

class CoinbaseConnector : BaseWalletConnector()
{
    override fun requestAddress(
        onSuccess: MNBiConsumer<String, Long>,
        onError: MNConsumer<Throwable>?
    ) {
    }

    override fun personalSign(
        address: String,
        message: String,
        onSuccess: MNConsumer<String>,
        onError: MNConsumer<CommandError>
    ) {
    }

    /**
     * A default SiweMessage has blank fields, so it counts as empty, and the base message getter
     * calls this again on every read.
     */
    override fun createMessage(address: String, chainId: Long): SiweMessage = SiweMessage()
}
