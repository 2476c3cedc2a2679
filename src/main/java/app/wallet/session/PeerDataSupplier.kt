/*
 * Extracts peer data from a parameter map each time it is invoked.
 */
package app.wallet.session

import org.walletconnect.Session
import org.walletconnect.types.extractPeerData

class PeerDataSupplier(val params: Map<String, *>) : () -> Session.PeerData? {
    override fun invoke() = params.extractPeerData()
}
