/*
 * Connects the app to an external wallet over WalletConnect v1, reads the wallet's address and
 * chain id, builds a sign-in message and asks the wallet to sign text. A caller starts with
 * requestAddress, which stores its callbacks, discards any stored session and opens a new one with
 * this object as the session callback. Status changes then arrive in onStatus, which passes the
 * ERC-55 checksummed address and the session's chain id to onConnected. createMessage and
 * personalSign are used after connection, and both rely on the session held by the wrapper.
 */
package com.syrino.android.features.web3.connection.walletconnect

import android.content.Context
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.extensions.empty
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.connection.model.SiweMessage
import com.syrino.android.features.web3.connection.walletconnect.session.WalletConnectConfig
import com.syrino.android.features.web3.connection.walletconnect.session.WalletConnectWrapper
import com.syrino.android.features.web3.connection.walletconnect.session.WcSession
import com.syrino.android.features.web3.constants.WalletMethodCall
import com.syrino.android.presenters.utils.RxUtil
import org.kethereum.erc55.withERC55Checksum
import org.kethereum.model.Address
import org.komputing.khex.extensions.toNoPrefixHexString
import org.walletconnect.Session
import java.security.SecureRandom

open class WalletConnectConnector(val context: Context) : BaseWalletConnector(), Session.Callback {

    lateinit var onConnected: MNBiConsumer<String, Long>
    var onError: MNConsumer<Throwable>? = null
    val onDisconnect: MNAction = RxUtil.emptyAction

    /**
     * The wrapper initialiser below reads this value, so createProviderPrefix runs while this
     * class is being constructed, before any subclass fields are set; an override must not depend
     * on them.
     */
    private val providerPrefix = lazy { createProviderPrefix() }

    private val wrapper = WalletConnectWrapper
        .Builder(
            WalletConnectConfig(
                context,
                "https://safe-walletconnect.gnosis.io/",
                Network.current().networkLink,
                Network.current().name,
                Network.current().description
            )
        )
        .build(
            providerPrefix = providerPrefix.value
        )

    override fun createMessage(address: String, chainId: Long) = SiweMessage(
        // Domain is the network link without its scheme and trailing slash
        domain = Network.current().networkLink.replaceFirst(Regex("^(http[s]?://)"), String.empty()).let {
            if (it.endsWith("/")) it.dropLast(1) else it
        },
        uri = Network.current().networkLink,
        address = address,
        statement = MNString.fromStringRes(R.string.wallet_connect_statement).get(context),
        version = "1",
        chainId = chainId,
        nonce = createNonce(),
        issuedAt = TimeKeeper.formatNow(DateTimeFormat.ISO_8601)
    )

    override fun requestAddress(
        onSuccess: MNBiConsumer<String, Long>,
        onError: MNConsumer<Throwable>?
    ) {
        this.onConnected = onSuccess
        this.onError = onError

        // A stored session is removed first, so each address request pairs again instead of
        // resuming an earlier wallet connection.
        if (wrapper.isSessionStored()) {
            wrapper.removeSession()
        }
        wrapper.createSession(this)
    }

    override fun personalSign(
        address: String,
        message: String,
        onSuccess: MNConsumer<String>,
        onError: MNConsumer<CommandError>
    ) {
        // The request id is the current time in milliseconds, and the reply handler compares it
        // with the response id.
        val ID = System.currentTimeMillis()
        wrapper.getSession()?.performMethodCall(
            Session.MethodCall.Custom(
                ID,
                WalletMethodCall.PERSONAL_SIGN.method,
                listOf(message, address)
            )
        ) {
            if (ID != it.id) {
                onError.accept(CommandError.genericClientError(MNString.fromStringRes(R.string.transaction_id_not_equals_response_id_error).get(context)))
                return@performMethodCall
            }
            // A wallet error becomes a CommandError with its code narrowed to Int; otherwise the
            // result is passed on as a string.
            it.error?.let { error ->
                onError.accept(CommandError(error.code.toInt(), error.message))
            } ?: onSuccess.accept(it.result.toString())
        }

        // The call is queued on the session before the wallet app is opened, so the request is
        // waiting when the user switches over.
        wrapper.openWallet()
    }

    override fun onStatus(status: Session.Status) {
        when (status) {
            is Session.Status.Connected -> {
                // If the session is connected but no account is approved yet, a handshake is
                // requested; the address is then reported when the Approved status arrives.
                wrapper.address?.let {
                    onConnected.accept(Address(it).withERC55Checksum().toString(), (wrapper.getSession() as WcSession).chainId)
                } ?: wrapper.requestHandshake()
            }
            is Session.Status.Approved -> {
                // An approval that carries no account reports nothing.
                wrapper.address?.let {
                    onConnected.accept(Address(it).withERC55Checksum().toString(), (wrapper.getSession() as WcSession).chainId)
                }
            }
            is Session.Status.Disconnected,
            is Session.Status.Closed -> onDisconnect.run()
            is Session.Status.Error -> {
                val exception = status.throwable
                onError?.accept(exception)
            }
        }
    }

    override fun onMethodCall(call: Session.MethodCall) {

    }

    open fun createProviderPrefix(): String {
        return String.empty()
    }

    private fun createNonce(): String =
        ByteArray(16).apply { SecureRandom().nextBytes(this) }.toNoPrefixHexString()

    companion object
}
