// Stand-in for the WalletConnect v1 Kotlin client's payload helpers (org.walletconnect.types, not served here).
package org.walletconnect.types

import org.walletconnect.Session

fun List<*>.toStringList(): List<String> =
    map { it as? String ?: throw IllegalArgumentException("List contains non-String values") }

fun Map<String, *>.extractPeerData(): Session.PeerData {
    val peerId = this["peerId"] as? String ?: throw IllegalArgumentException("peerId missing")
    val meta = (this["peerMeta"] as? Map<*, *>)?.let { m ->
        Session.PeerMeta(
            url = m["url"] as? String,
            name = m["name"] as? String,
            description = m["description"] as? String,
            icons = (m["icons"] as? List<*>)?.toStringList()
        )
    }
    return Session.PeerData(peerId, meta)
}
