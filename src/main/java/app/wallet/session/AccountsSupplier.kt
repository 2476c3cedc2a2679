/*
 * Returns the result map's "accounts" entry as strings, or null unless it is a list.
 */
package app.wallet.session

import org.walletconnect.types.toStringList

class AccountsSupplier(val result: Map<String, *>) : () -> List<String>? {
    override fun invoke() = (result["accounts"] as? List<*>)?.toStringList()
}
