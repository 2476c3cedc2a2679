// Stand-in for WalletConnectKit's module (dev.prinonix.walletconnectkit, not served here): builds the session
// repository (stand-in WCSession over the stand-in transport, sessions kept in memory) and the wallet
// repository, which opens the wallet app through a "wc:" link.
package dev.prinonix.walletconnectkit.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import dev.prinonix.walletconnectkit.data.session.SessionManager
import dev.prinonix.walletconnectkit.data.wallet.WalletManager
import org.bouncycastle.util.encoders.Hex
import org.walletconnect.Session
import org.walletconnect.impls.MemoryWCSessionStore
import org.walletconnect.impls.OkHttpTransport
import org.walletconnect.impls.WCSession
import java.security.SecureRandom
import java.util.UUID

class WalletConnectKitModule(context: Context, config: Config) {

    /** What the module needs from the app's kit configuration. */
    interface Config {
        val bridgeUrl: String
        val clientMeta: Session.PeerMeta
    }

    val sessionRepository: SessionManager = KitSessionRepository(config)
    val walletRepository: WalletManager = KitWalletRepository(context, sessionRepository as KitSessionRepository)

    private class KitSessionRepository(private val config: Config) : SessionManager {
        private val store = MemoryWCSessionStore()
        private val transport = OkHttpTransport.Builder()
        private var session: Session? = null
        var sessionConfig: Session.Config = newConfig()
            private set

        private fun newConfig() = Session.Config(
            handshakeTopic = UUID.randomUUID().toString(),
            bridge = config.bridgeUrl,
            key = Hex.toHexString(ByteArray(32).also { SecureRandom().nextBytes(it) })
        )

        override fun createSession(callback: Session.Callback) {
            sessionConfig = newConfig()
            val created = WCSession(sessionConfig.toFullyQualifiedConfig(), null, store, transport, config.clientMeta)
            created.addCallback(callback)
            created.offer()
            session = created
        }

        override fun getAddress(): String? = session?.approvedAccounts()?.firstOrNull()

        override fun getSession(): Session? = session

        override fun isSessionStored(): Boolean = store.list().isNotEmpty()

        override fun loadSession(callback: Session.Callback) {
            store.list().firstOrNull()?.let {
                sessionConfig = Session.Config(it.config.handshakeTopic, it.config.bridge, it.config.key)
                session = WCSession(it.config, null, store, transport, config.clientMeta).apply { addCallback(callback) }
            }
        }

        override fun removeSession() {
            session?.kill()
            session?.clearCallbacks()
            store.list().forEach { store.remove(it.config.handshakeTopic) }
            session = null
        }

        override fun setSession(session: Session?) {
            this.session = session
        }
    }

    private class KitWalletRepository(
        private val context: Context,
        private val sessions: KitSessionRepository
    ) : WalletManager {
        private fun open(uri: String) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                // No wallet app is installed.
            }
        }

        override fun openWallet() = open("wc:")

        override fun requestHandshake() = open(sessions.sessionConfig.toWCUri())
    }
}
