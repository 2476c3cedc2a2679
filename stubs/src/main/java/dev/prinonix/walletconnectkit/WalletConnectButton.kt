// Stand-in for WalletConnectKit's connect button (dev.prinonix.walletconnectkit, not served here): an image
// button that is the session callback; the app's subclass handles the statuses.
package dev.prinonix.walletconnectkit

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import org.walletconnect.Session

open class WalletConnectButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageButton(context, attrs), Session.Callback {
    override fun onStatus(status: Session.Status) {}

    override fun onMethodCall(call: Session.MethodCall) {}
}
