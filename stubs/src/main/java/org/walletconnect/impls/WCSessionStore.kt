// Stand-in for the WalletConnect v1 Kotlin client's session store (org.walletconnect.impls, not served
// here): the store contract and an in-memory store.
package org.walletconnect.impls

import org.walletconnect.Session
import java.util.concurrent.ConcurrentHashMap

interface WCSessionStore {
    fun load(id: String): State?
    fun store(id: String, state: State)
    fun remove(id: String)
    fun list(): List<State>

    data class State(
        val config: Session.FullyQualifiedConfig,
        val clientData: Session.PeerData,
        val peerData: Session.PeerData? = null,
        val handshakeId: Long? = null,
        val currentKey: String = config.key,
        val approvedAccounts: List<String>? = null,
        val chainId: Long? = null
    )
}

class MemoryWCSessionStore : WCSessionStore {
    private val states = ConcurrentHashMap<String, WCSessionStore.State>()
    override fun load(id: String) = states[id]
    override fun store(id: String, state: WCSessionStore.State) { states[id] = state }
    override fun remove(id: String) { states.remove(id) }
    override fun list() = states.values.toList()
}
