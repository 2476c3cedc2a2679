/*
 * Maps a transport status to the matching session status and reports it to a callback; a transport
 * error becomes a session error that wraps its throwable, and any other status throws
 * NoWhenBranchMatchedException.
 */
package app.wallet.session

import kotlin.NoWhenBranchMatchedException
import org.walletconnect.Session

class StatusPropagator(private val status: Session.Transport.Status) : (Session.Callback) -> Unit {
    override fun invoke(callback: Session.Callback) {
        callback.onStatus(
            when {
                status == Session.Transport.Status.Connected -> Session.Status.Connected
                status == Session.Transport.Status.Disconnected -> Session.Status.Disconnected
                status is Session.Transport.Status.Error -> Session.Status.Error(Session.TransportError(status.throwable))
                else -> throw NoWhenBranchMatchedException()
            }
        )
    }
}
