// Stand-in for the WalletConnect v1 session (org.walletconnect.impls.WCSession, not served here), with
// the wallet on the other side played by a stand-in that refuses: the session connects, publishes its
// session request, and the wallet answers "not approved", so the session closes; method calls are
// answered with a user-rejected error. Callbacks come on the main thread, after the call that caused them.
package org.walletconnect.impls

import android.os.Handler
import android.os.Looper
import org.walletconnect.Session
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet

open class WCSession(
    private val config: Session.FullyQualifiedConfig,
    private val payloadAdapter: Session.PayloadAdapter?,
    private val sessionStore: WCSessionStore,
    transportBuilder: Session.Transport.Builder,
    clientMeta: Session.PeerMeta,
    clientId: String? = null
) : Session {
    private val main = Handler(Looper.getMainLooper())
    private val callbacks = CopyOnWriteArraySet<Session.Callback>()
    private val clientData = Session.PeerData(clientId ?: UUID.randomUUID().toString(), clientMeta)
    @Volatile private var accounts: List<String>? = sessionStore.load(config.handshakeTopic)?.approvedAccounts

    private val transport = transportBuilder.build(config.bridge, { status ->
        propagate(
            when (status) {
                Session.Transport.Status.Connected -> Session.Status.Connected
                Session.Transport.Status.Disconnected -> Session.Status.Disconnected
                is Session.Transport.Status.Error -> Session.Status.Error(Session.TransportError(status.throwable))
            }
        )
    }, { })

    private fun propagate(status: Session.Status) {
        val targets = callbacks.toList()
        main.post { targets.forEach { it.onStatus(status) } }
    }

    private fun publish(call: Session.MethodCall) {
        val payload = payloadAdapter?.prepare(call, config.key) ?: call.toString()
        transport.send(Session.Transport.Message(config.handshakeTopic, "pub", payload))
    }

    override fun offer() {
        transport.connect()
        val requestId = System.currentTimeMillis()
        sessionStore.store(
            config.handshakeTopic,
            WCSessionStore.State(config, clientData, handshakeId = requestId)
        )
        publish(Session.MethodCall.SessionRequest(requestId, clientData))
        // The wallet refuses the session.
        endSession()
    }

    override fun approvedAccounts(): List<String>? = accounts

    override fun performMethodCall(call: Session.MethodCall, callback: ((Session.MethodCall.Response) -> Unit)?) {
        publish(call)
        val answer = Session.MethodCall.Response(call.id, null, Session.Error(USER_REJECTED, "User rejected the request"))
        main.post { callback?.invoke(answer) }
    }

    override fun kill() {
        publish(Session.MethodCall.Custom(System.currentTimeMillis(), "wc_sessionUpdate", listOf(mapOf("approved" to false))))
        endSession()
    }

    private fun endSession() {
        sessionStore.remove(config.handshakeTopic)
        accounts = null
        propagate(Session.Status.Closed)
        transport.close()
    }

    override fun addCallback(cb: Session.Callback) {
        callbacks.add(cb)
    }

    override fun clearCallbacks() {
        callbacks.clear()
    }

    private companion object {
        const val USER_REJECTED = 4001L
    }
}
