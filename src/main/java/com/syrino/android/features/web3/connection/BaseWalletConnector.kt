/*
 * Defines wallet connectors: subclasses supply address lookup, personal signing and message
 * creation, while the base keeps the current address and chain id and caches a sign-in message
 * built from them. performHandshake begins with requestAddress and passes its success to a
 * HandshakeCallback bound to this connector.
 */
package com.syrino.android.features.web3.connection

import android.content.Context

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.empty
import com.syrino.android.features.web3.connection.model.SiweMessage

import handshake.HandshakeCallback

abstract class BaseWalletConnector
{
    // Built lazily from the current address and chain id while the stored message is empty
    var message: SiweMessage = SiweMessage()
        get() = field.ifEmpty {
            // Storing the result lets later reads reuse it, but a result that still counts as
            // empty is rebuilt on the next read.
            field = this.createMessage(this.address, this.chainId)
            field
        }
    var address = String.empty()
    var chainId = -1L

    abstract fun requestAddress(
        onSuccess: MNBiConsumer<String, Long>,
        onError: MNConsumer<Throwable>? = null
    )

    abstract fun personalSign(
        address: String,
        message: String,
        onSuccess: MNConsumer<String>,
        onError: MNConsumer<CommandError>
    )

    fun performHandshake(
        context: Context,
        onSuccess: MNBiConsumer<String, String>,
        onError: MNConsumer<Throwable>?
    ) {
        this.requestAddress(
            HandshakeCallback(this, context, onSuccess, onError),
            onError
        );
    }

    abstract fun createMessage(address: String, chainId: Long): SiweMessage
}
