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

    override fun accept(t1: String, t2: Long) {
        connector.address = t1
        connector.chainId = t2
        val message = connector.message.toMessage().get(context)
        connector.personalSign(
            t1,
            message,
            MNConsumer { signature -> onSuccess.accept(message, signature) },
            MNConsumer { error -> onError?.accept(error) }
        )
    }
}
