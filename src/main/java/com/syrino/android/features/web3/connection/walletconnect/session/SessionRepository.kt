/*
 * Owns the single current WalletConnect session and the pairing config behind it, and lets a
 * caller create a fresh session, resume the first stored one or remove all stored ones.
 * createSession and loadSession both replace sessionConfig, so getWcUri always reflects the
 * session that was created or loaded last. A session that fails to build is logged, and the
 * repository then holds no session.
 */
package com.syrino.android.features.web3.connection.walletconnect.session

import android.content.Context
import dev.prinonix.walletconnectkit.data.session.SessionManager
import org.komputing.khex.extensions.toNoPrefixHexString
import org.walletconnect.Session
import org.walletconnect.impls.OkHttpTransport
import org.walletconnect.impls.WCSessionStore
import timber.log.Timber
import java.security.SecureRandom
import java.util.UUID

class SessionRepository(
    private val context: Context,
    private val payloadAdapter: Session.PayloadAdapter?,
    private val storage: WCSessionStore,
    private val transporter: OkHttpTransport.Builder,
    private val walletConnectKitWalletConnectConfig: WalletConnectConfig
) : SessionManager {

    private var session: Session? = null
    /**
     * A config exists from construction, so getWcUri has a value before any session is created;
     * createSession and loadSession replace it.
     */
    private var sessionConfig: Session.Config = newSessionConfig()

    private fun newSessionConfig(): Session.Config =
        Session.Config(
            handshakeTopic = UUID.randomUUID().toString(),
            bridge = walletConnectKitWalletConnectConfig.bridgeUrl,
            key = ByteArray(32).apply { SecureRandom().nextBytes(this) }.toNoPrefixHexString(),
            protocol = "wc",
            version = 1
        )

    override fun createSession(callback: Session.Callback) {
        sessionConfig = newSessionConfig()
        val newSession: WcSession? = try {
            WcSession(
                context,
                sessionConfig.toFullyQualifiedConfig(),
                payloadAdapter,
                storage,
                transporter,
                walletConnectKitWalletConnectConfig.clientMeta
            )
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
        newSession?.addCallback(callback)
        // offer starts the pairing; a loaded session below is not offered, because it resumes an
        // existing pairing.
        newSession?.offer()
        setSession(newSession)
    }

    override fun getAddress(): String? = getSession()?.approvedAccounts()?.firstOrNull()

    override fun getSession(): Session? = session

    internal fun getWcUri(): String = sessionConfig.toWCUri()

    /**
     * Only the first stored entry is checked, which matches loadSession using only the first
     * entry.
     */
    override fun isSessionStored(): Boolean = storage.list().firstOrNull() != null

    override fun loadSession(callback: Session.Callback) {
        storage.list().firstOrNull()?.let {
            // The stored config is copied into sessionConfig so getWcUri matches the resumed
            // session.
            sessionConfig = Session.Config(
                it.config.handshakeTopic,
                it.config.bridge,
                it.config.key,
                it.config.protocol,
                it.config.version
            )

            try {
                val loadedSession = WcSession(
                    context,
                    it.config,
                    payloadAdapter,
                    storage,
                    transporter,
                    walletConnectKitWalletConnectConfig.clientMeta
                )
                loadedSession.addCallback(callback)
                setSession(loadedSession)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    override fun removeSession() {
        getSession()?.kill()
        getSession()?.clearCallbacks()
        // Every stored entry is removed by its handshake topic, not only the one behind the
        // current session.
        storage.list().forEach {
            storage.remove(it.config.handshakeTopic)
        }
        setSession(null)
    }

    override fun setSession(session: Session?) {
        this.session = session
    }

    companion object
}
