/*
 * Passes the method call held by the reference, read when invoked, to a session callback.
 */
package app.wallet.session

import kotlin.jvm.internal.Ref
import org.walletconnect.Session

class MethodCallPropagator(val payload: Ref.ObjectRef<Session.MethodCall>) : (Session.Callback) -> Unit {
    override fun invoke(callback: Session.Callback) {
        callback.onMethodCall(payload.element)
    }
}
