package handshake

import android.content.Context
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.web3.connection.BaseWalletConnector
import java.io.Serializable

/**
 * Second step of a wallet handshake: receives the wallet's address and chain id, has the wallet
 * sign the sign-in message built for them, and hands the message text and signature to onSuccess.
 */
class HandshakeCallback(
    private val connector: BaseWalletConnector,
    private val context: Context,
    private val onSuccess: MNBiConsumer<String, String>,
    private val onError: MNConsumer<Throwable>?
) : MNBiConsumer<String, Long>, Serializable {

    override fun accept(address: String, chainId: Long) {
        connector.address = address
        connector.chainId = chainId
        val message = connector.message.toMessage().get(context)
        connector.personalSign(
            address,
            message,
            MNConsumer { signature -> onSuccess.accept(message, signature) },
            MNConsumer { error -> onError?.accept(error) }
        )
    }
}
