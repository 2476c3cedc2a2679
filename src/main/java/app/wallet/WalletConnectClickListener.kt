/*
 * Starts a new wallet connection session on every click. If a session is already stored, it is
 * removed first, so each click replaces any existing session with a fresh one.
 */
package app.wallet

import android.view.View

import dev.prinonix.walletconnectkit.WalletConnectButton
import dev.prinonix.walletconnectkit.WalletConnectKit

class WalletConnectClickListener(
    val walletConnectKit: WalletConnectKit,
    val button: WalletConnectButton
) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        // Check for an existing session
        if (walletConnectKit.isSessionStored)
        {
            // Clear the session
            walletConnectKit.removeSession()

            // Create a new session
            walletConnectKit.createSession(button)
        }
        else
        {
            walletConnectKit.createSession(button)
        }
    }
}
