package com.syrino.android.features.web3.connection.walletconnect.session

import android.content.Context
import org.walletconnect.Session
import org.walletconnect.impls.OkHttpTransport
import org.walletconnect.impls.WCSession
import org.walletconnect.impls.WCSessionStore

/**
 * WalletConnect session that also tells which chain the wallet approved it on.
 */
class WcSession(
    private val context: Context,
    private val config: Session.FullyQualifiedConfig,
    payloadAdapter: Session.PayloadAdapter?,
    private val storage: WCSessionStore,
    transporter: OkHttpTransport.Builder,
    clientMeta: Session.PeerMeta
) : WCSession(config, payloadAdapter, storage, transporter, clientMeta) {

    /**
     * The chain id stored with this session when the wallet approved it, or -1 while there is none.
     */
    val chainId: Long
        get() = storage.load(config.handshakeTopic)?.chainId ?: -1L
}
