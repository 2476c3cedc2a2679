// Stand-in for the WalletConnect v1 bridge transport (org.walletconnect.impls.OkHttpTransport, not served
// here): no bridge server is reached; it keeps its connection status, and what is published goes nowhere.
// The stand-in wallet answers in WCSession.kt.
package org.walletconnect.impls

import okhttp3.OkHttpClient
import org.walletconnect.Session

class OkHttpTransport(
    val url: String,
    private val statusHandler: (Session.Transport.Status) -> Unit,
    private val messageHandler: (Session.Transport.Message) -> Unit
) : Session.Transport {
    @Volatile private var status: Session.Transport.Status = Session.Transport.Status.Disconnected

    override fun connect(): Boolean {
        if (status == Session.Transport.Status.Connected) return false
        status = Session.Transport.Status.Connected
        statusHandler(status)
        return true
    }

    override fun send(message: Session.Transport.Message) {}

    override fun status(): Session.Transport.Status = status

    override fun close() {
        if (status == Session.Transport.Status.Disconnected) return
        status = Session.Transport.Status.Disconnected
        statusHandler(status)
    }

    class Builder(val client: OkHttpClient = OkHttpClient()) : Session.Transport.Builder {
        override fun build(
            url: String,
            statusHandler: (Session.Transport.Status) -> Unit,
            messageHandler: (Session.Transport.Message) -> Unit
        ): Session.Transport = OkHttpTransport(url, statusHandler, messageHandler)
    }
}
